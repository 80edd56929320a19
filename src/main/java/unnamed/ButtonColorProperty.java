package unnamed;

import com.nineoldandroids.util.Property;
import com.evbevan.quicknote.ui.home.MaterialButton;

/**
 * Animator property for a MaterialButton's circle colour. The value must be an Integer colour.
 */
public final class ButtonColorProperty extends Property
{

    public ButtonColorProperty(MaterialButton materialbutton, Class class1, String s)
    {
        super(class1, s);
        button = materialbutton;
    }

    @Override
    public final Object get(Object obj)
    {
        return MaterialButton.getCircleColor((MaterialButton)obj);
    }

    @Override
    public final void set(Object obj, Object obj1)
    {
        MaterialButton materialbutton = (MaterialButton)obj;
        int i = ((Integer)obj1).intValue();
        MaterialButton.setCircleColor(materialbutton, i);
        // The paint gets the colour as well, so the next draw uses it. This method asks for no
        // redraw itself.
        MaterialButton.getPaint(materialbutton).setColor(i);
    }

    final MaterialButton button;
}
