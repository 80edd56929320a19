/*
 * Carries out CategoryOptionCallback for a CategoryFragment by swapping fragments in
 * content_frame. select records the chosen id, clears that category's flag and shows a new
 * NoteListFragment. edit opens EditCategoryFragment in modify mode for the category. Both add to
 * the back stack, so Back returns to the category screen.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.category.CategoryFragment;
import com.evbevan.quicknote.ui.category.EditCategoryFragment;
import com.evbevan.quicknote.ui.home.NoteListFragment;

public final class CategoryOptionHandler implements CategoryOptionCallback {

    final CategoryFragment fragment;

    public CategoryOptionHandler(CategoryFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void select(Long categoryId) {
        CategoryFragment categoryFragment = this.fragment;
        // A null categoryId throws here, because putLong takes a primitive long and the value is
        // unboxed. apply saves in the background.
        categoryFragment.getActivity().getSharedPreferences("category_id", Context.MODE_APPEND).edit().putLong("category_id", categoryId).apply();
        // Per-category flags are keyed by the id's decimal string; for example, id 42 uses key
        // "42". A set flag is cleared once its category is opened.
        SharedPreferences prefs = AppComponents.getInstanceOrApp().context.getApplicationContext().getSharedPreferences("cotagory", Context.MODE_PRIVATE);
        if(prefs.getBoolean(String.valueOf(categoryId), false)) {
            prefs.edit().putBoolean(String.valueOf(categoryId), false).apply();
        }

        FragmentTransaction fragmentTransaction = categoryFragment.getActivity().getSupportFragmentManager().beginTransaction();
        // Zero for both resources means no enter or exit animation.
        fragmentTransaction.setCustomAnimations(0, 0);
        NoteListFragment noteListFragment = new NoteListFragment();
        // Keeps the new list fragment reachable from the category fragment.
        categoryFragment.noteListFragment = noteListFragment;
        fragmentTransaction.replace(R.id.content_frame, noteListFragment);
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw if state is already saved, but the change can
        // then be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss()
        ;
    }

    @Override
    public final void edit(Long categoryId) {
        CategoryFragment categoryFragment = this.fragment;
        EditCategoryFragment editFragment = new EditCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("cotagory", categoryFragment.getCategory(categoryId));
        args.putBoolean("modify", true);
        editFragment.setArguments(args);
        FragmentActivity activity = categoryFragment.getActivity();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, editFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
