/*
 * Adapts a MaterialButton's circle color to the nineoldandroids Property contract, so an animator
 * can read and write it as a boxed Integer through get and set.
 */
package unnamed;

import com.nineoldandroids.util.Property;
import com.evbevan.quicknote.ui.home.MaterialButton;

public final class ButtonColorProperty extends Property
{

    public ButtonColorProperty(MaterialButton button, Class type, String name)
    {
        super(type, name);
        this.button = button;
    }

    @Override
    public final Object get(Object target)
    {
        return MaterialButton.getCircleColor((MaterialButton)target);
    }

    @Override
    public final void set(Object target, Object value)
    {
        MaterialButton materialButton = (MaterialButton)target;
        int color = ((Integer)value).intValue();
        MaterialButton.setCircleColor(materialButton, color);
        MaterialButton.getPaint(materialButton).setColor(color);
    }

    final MaterialButton button;
}
