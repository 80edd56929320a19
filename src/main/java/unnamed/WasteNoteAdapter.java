/*
 * Backs the wastebasket list with a list of notes. Count, items and ids are read straight from
 * that list, and getView fills a reused or newly inflated row from the note at its position.
 * clear() empties the list and asks the list view to redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evbevan.quicknote.ui.home.WasteNoteItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.szqd.quicknote.R;

import java.util.ArrayList;

import org.eclipse.szqd.shanji.core.Note;

/**
 * Rows of the wastebasket: each row is the swipe background (child 0) under a WasteNoteItem
 * (child 1) with the note's text, its date and the thumbnail of its attachment.
 */
public final class WasteNoteAdapter extends BaseAdapter {
    /**
     * This is the very list the constructor was given, so clear() also empties the caller's list,
     * and changes made elsewhere show after notifyDataSetChanged.
     */
    public ArrayList<Note> notes;
    private Context context;
    private DisplayImageOptions displayOptions;

    public WasteNoteAdapter(Context context, ArrayList<Note> notes) {
        this.context = context;
        this.notes = notes;
        // Thumbnails stay in the memory cache and decode as RGB_565, two bytes a pixel with no
        // alpha, half the memory of ARGB_8888.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public final void clear() {
        notes.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return notes.size();
    }

    @Override
    public final Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids come from the notes, not from positions, so an id stays with its note when rows
        // above it are removed.
        return notes.get(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.waste_note_item, parent, false);
        }
        Note note = notes.get(position);
        // The layout must have the WasteNoteItem as its second child, or this cast fails; child 0
        // is the swipe background.
        WasteNoteItem item = (WasteNoteItem) ((ViewGroup) row).getChildAt(1);
        item.titleView.setText(note.getAbstracts());
        item.bottomTextView.setText(AppUtils.formatTime(note.getUpdateTime()));
        // The same options object is passed for both option parameters.
        item.thumbStub.bindAttach(note.getAttachEntity(), displayOptions, displayOptions, position, false);
        return row;
    }
}
