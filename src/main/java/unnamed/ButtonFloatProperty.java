package unnamed;

import com.nineoldandroids.util.Property;
import com.evbevan.quicknote.ui.home.MaterialButton;

/**
 * Animator property that reads and writes a MaterialButton's radius.
 */
public final class ButtonFloatProperty extends Property
{

    public ButtonFloatProperty(MaterialButton button, Class type, String name)
    {
        super(type, name);
        this.button = button;
    }

    @Override
    public final Object get(Object target)
    {
        return MaterialButton.getRadius((MaterialButton)target);
    }

    @Override
    public final void set(Object target, Object value)
    {
        // The value must be a Float. The redraw goes to the button given at construction, not to
        // target.
        MaterialButton.setRadius((MaterialButton)target, ((Float)value).floatValue());
        button.invalidate();
    }

    final MaterialButton button;
}
