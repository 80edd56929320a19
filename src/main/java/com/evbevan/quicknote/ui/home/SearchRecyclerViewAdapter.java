/*
 * Feeds note search results into a RecyclerView, one row per note in its own list. setNotes
 * replaces that list and redraws. onBindViewHolder fills each row from its note: title, remark
 * text, update date as month-day, category name from a map loaded once for the account, a dot
 * string for a voice attachment, and an icon chosen by attachment type or reminder flag. A row
 * click goes to a NoteClickListener built with the adapter and the note; the public listener field
 * is left for the owner to set.
 */
package com.evbevan.quicknote.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.szqd.quicknote.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;

import unnamed.AppComponents;
import unnamed.CategoryDao;
import unnamed.IdListener;
import unnamed.NoteClickListener;
import unnamed.ThumbnailTransformation;

public final class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CategoryDao categoryManager;

    /**
     * Maps category id to display name; a category id missing from the map yields null.
     */
    private HashMap<Long, String> categoryNames;
    /**
     * Public, but setNotes copies into this list instead of holding the caller's list.
     */
    public List<Note> notes;

    public IdListener listener;

    private Long accountId;

    private Context context;

    /**
     * Formats only month and day as two digits each, so notes from different years can show the
     * same text.
     */
    private SimpleDateFormat dateFormat;

    private Typeface typeface;

    public SearchRecyclerViewAdapter(Context context, Long accountId) {
        this.dateFormat = new SimpleDateFormat("MM-dd");
        this.context = context;
        this.accountId = accountId;
        notes = new ArrayList<Note>();
        // The record text is drawn in this icon font, so its characters render as glyphs from that
        // font.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Shinenote-iconfont.ttf");
        this.categoryManager = AppComponents.getInstance(context).getCategoryDao();
        // Loaded once here; setNotes does not refresh it.
        this.categoryNames = this.categoryManager.getCategoryNames(accountId);
    }

    public final void setNotes(List<Note> notes) {
        // Clearing and then adding copies the given list, so the caller may keep or change its own
        // list afterwards; an empty list leaves no rows.
        this.notes.clear();
        this.notes.addAll(notes);
        this.notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_recyclerview_item, viewGroup, false);
        return new ViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final Note note = notes.get(i);
        holder.search_item_title.setText(note.getAbstracts());
        String textContent = getContentText(note);
        // An empty remark hides the content line instead of showing a blank one.
        if (textContent.equals("")) {
            holder.search_item_content.setVisibility(View.GONE);
        } else {
            holder.search_item_content.setVisibility(View.VISIBLE);
            holder.search_item_content.setText(textContent);
        }
        // The Date constructor treats getUpdateTime as epoch milliseconds.
        String dateString = dateFormat.format(new Date(note.getUpdateTime()));
        holder.search_item_date.setText(dateString);
        holder.search_item_category.setText(categoryNames.get(note.getCategoryId()));
        holder.search_item_record.setTypeface(typeface);
        // The tag holds the note id and is compared below before the dots are shown.
        holder.search_item_record.setTag(note.getId());
        //语音
        if (note.getAttach() > 0) {
            List<Attach> attachLists = AppComponents.getInstance(context).getAttachDao().listByNid(note.getId());
            boolean isVoice = false;
            Attach voiceAttach = null;
            if (attachLists != null) {
                // Stops at the first attachment of type 4 or 8. Each earlier non-voice attachment
                // hides the record view, and the final visibility is set after the loop.
                for (Attach attach : attachLists) {
                    if (attach.getAttachType() == 4 || attach.getAttachType() == 8) {
                        isVoice = true;
                        voiceAttach = attach;
                        break;
                    } else {
                        holder.search_item_record.setVisibility(View.GONE);
                    }
                }
            }
            if (isVoice && holder.search_item_record.getTag() != null && holder.search_item_record.getTag() == note.getId()) {
                //超过多少字节就显示几个
                int perNumByte = 7000; //每个小圆点表示7000个字节
                int length = voiceAttach.getAttachSize();
                // Uses integer division by 7000. A 20000-byte clip gives 2 and the text "012",
                // anything under 7000 gives 0 and a single character, and 7 or more caps at ten
                // characters.
                int lengthSign = length / perNumByte;
                holder.search_item_record.setVisibility(View.VISIBLE);
                // A negative size makes the quotient negative and hides the record view.
                if (lengthSign >= 0) {
                    if (lengthSign >= 0 && lengthSign <= 0) {
                        holder.search_item_record.setText("0");
                    } else if (lengthSign > 0 && lengthSign < 2) {
                        holder.search_item_record.setText("01");
                    } else if (lengthSign >= 2 && lengthSign < 3) {
                        holder.search_item_record.setText("012");
                    } else if (lengthSign >= 3 && lengthSign < 4) {
                        holder.search_item_record.setText("0123");
                    } else if (lengthSign >= 4 && lengthSign < 5) {
                        holder.search_item_record.setText("01234");
                    } else if (lengthSign >= 5 && lengthSign < 6) {
                        holder.search_item_record.setText("012340");
                    } else if (lengthSign >= 6 && lengthSign < 7) {
                        holder.search_item_record.setText("0123401");
                    } else if (lengthSign >= 7) {
                        holder.search_item_record.setText("0123401234"); //不能超过10个点
                    }
                } else {
                    holder.search_item_record.setVisibility(View.GONE);
                }
            } else {
                holder.search_item_record.setVisibility(View.GONE);
            }
        } else {
            holder.search_item_record.setVisibility(View.GONE);
        }
        // The attachment entity decides the icon first; the reminder icon is considered only when
        // the note has none.
        Attach attachEntity = note.getAttachEntity();
        if (attachEntity != null) {
            holder.search_item_image.setVisibility(View.VISIBLE);
            // Types 2 and 3 load a thumbnail from the file path, 4 and 8 get the voice icon, 5
            // gets the writing icon, and any other type hides the image.
            if (attachEntity.getAttachType() == 2 || attachEntity.getAttachType() == 3) {
                //加载附件文件的缩略图
                Picasso.with(context).load(new File(attachEntity.getAttachPath())).transform(new ThumbnailTransformation()).into(holder.search_item_image);
            } else if (attachEntity.getAttachType() == 4 || attachEntity.getAttachType() == 8) {
                //语音，显示一个音频图标
                Picasso.with(context).load(R.drawable.ic_voice).transform(new ThumbnailTransformation()).into(holder.search_item_image);
            } else if (attachEntity.getAttachType() == 5) {
                //显示一个书写图标
                Picasso.with(context).load(R.drawable.ic_write).transform(new ThumbnailTransformation()).into(holder.search_item_image);
            } else {
                holder.search_item_image.setVisibility(View.GONE);
            }
        } else {
            if (note.getIsRemind() == 1) {
                holder.search_item_image.setVisibility(View.VISIBLE);
                //含有提醒笔记，显示一个闹钟图标的icom
                Picasso.with(context).load(R.drawable.ic_alarm_clock).transform(new ThumbnailTransformation()).into(holder.search_item_image);
            } else {
                holder.search_item_image.setVisibility(View.GONE);
            }
        }

        // A new listener is made on every bind, so a recycled row clicks through to the note it
        // now shows.
        holder.rootView.setOnClickListener(new NoteClickListener(this, note));
    }

    /**
     * Returns the remark of the note's remark attachment. It returns an empty string when the
     * note, that attachment or its remark is null or empty, and the caller relies on that empty
     * string to hide the content line.
     */
    private String getContentText(Note note) {
        StringBuffer buffer = new StringBuffer();
        if (note != null) {
            Attach attach = note.getNoteRemark();
            if (attach != null && !TextUtils.isEmpty(attach.getRemark())) {
                buffer.append(attach.getRemark());
            }
        }
        return buffer.toString();
    }

    @Override
    public final int getItemCount() {
        return notes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindViewHolder can set the whole row's click listener.
         */
        View rootView;
        final SearchRecyclerViewAdapter adapter;
        @Bind(R.id.search_item_title)
        TextView search_item_title;
        @Bind(R.id.search_item_record)
        TextView search_item_record;
        @Bind(R.id.search_item_content)
        TextView search_item_content;
        @Bind(R.id.search_item_date)
        TextView search_item_date;
        @Bind(R.id.search_item_category)
        TextView search_item_category;
        @Bind(R.id.search_item_image)
        ImageView search_item_image;

        public ViewHolder(SearchRecyclerViewAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // Fills the annotated fields from itemView; onBindViewHolder needs all six.
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
