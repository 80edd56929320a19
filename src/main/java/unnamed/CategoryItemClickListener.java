/*
 * Handles a tap on a category list row by first playing the Swooshtap effect. If the row is the
 * wastebasket, it opens WastebasketFragment; otherwise it stores the chosen category id, steps
 * back one screen and dispatches an event. The wastebasket row is recognised only by its name, the
 * same literal CategoryListAdapter checks for its icon.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;
import com.evbevan.quicknote.ui.category.CategoryFragmentSj;
import com.evbevan.quicknote.ui.home.WastebasketFragment;
import com.evbevan.quicknote.util.EffectType;

import org.eclipse.szqd.shanji.core.Category;

public final class CategoryItemClickListener
        implements AdapterView.OnItemClickListener {

    final CategoryFragmentSj fragment;

    public CategoryItemClickListener(CategoryFragmentSj fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        SoundEffectPlayer.getInstance().play(EffectType.Swooshtap);

        CategoryFragmentSj f = fragment;
        int pos = position;

        // Position indexes the fragment's category list directly, so that list must be in the same
        // order as the rows the AdapterView shows.
        if(((Category)CategoryFragmentSj.getCategoryList(f).get(pos)).getName().equals("废纸篓")) {
            CategoryFragmentSj.getHomeActivity(f).replaceFragment(new WastebasketFragment(), R.id.content_frame);

        } else {
            // commit returns only after the write finishes, so the id is already stored when the
            // dispatch below runs.
            f.getActivity()
                    .getSharedPreferences("category_id",
                            Context.MODE_APPEND)
                    .edit()
                    .putLong("category_id",
                            ((Category)CategoryFragmentSj.getCategoryList(f).get(pos)).getId()).commit();
            BaseActivity activity = CategoryFragmentSj.getHomeActivity(f);

            // Pops one entry unless the back stack holds exactly one.
            if(activity.getSupportFragmentManager().getBackStackEntryCount() != 1) {

                activity.getSupportFragmentManager().popBackStack();
            }

            GlobalState.getInstance().getDispatcher().dispatch(9, null);
        }


    }
}
