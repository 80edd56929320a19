package unnamed;

import com.nineoldandroids.util.Property;
import com.evbevan.quicknote.ui.home.MaterialButton;

/**
 * Animator property that reads and writes a MaterialButton's radius.
 */
public final class ButtonFloatProperty extends Property
{

    public ButtonFloatProperty(MaterialButton materialbutton, Class class1, String s)
    {
        super(class1, s);
        button = materialbutton;
    }

    @Override
    public final Object get(Object obj)
    {
        return MaterialButton.getRadius((MaterialButton)obj);
    }

    @Override
    public final void set(Object obj, Object obj1)
    {
        // The value must be a Float. The redraw goes to the button given at construction, not to
        // obj.
        MaterialButton.setRadius((MaterialButton)obj, ((Float)obj1).floatValue());
        button.invalidate();
    }

    final MaterialButton button;
}
