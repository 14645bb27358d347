/*
 * Adapter over a list of FileEntry rows that the caller owns and that the adapter edits in place.
 * onBindViewHolder fills in the name, a short size and a locale date, and it tints each row whose
 * position is set in itemStates; SelectionHelper keeps itemStates and selectedItems in step.
 * ViewHolder passes taps and long presses on to clickListener, and SearchFilter narrows items from
 * a snapshot kept in allItems.
 */
package app.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.model.FileEntry;
import talderio.converter.R;

/**
 * The rows of a file list: name, size and date of each file; selected rows are marked.
 */
public class PageListModel extends RecyclerView.Adapter<PageListModel.ViewHolder> {

  /**
   * The boolean returned by onItemLongClick goes back to the view as whether the long press was
   * consumed.
   */
  public interface OnItemClickListener {
    void onItemClick(View v, int position);

    boolean onItemLongClick(View v, int position);
  }

  public final Context context;
  // the rows shown; the fragment's own list
  public final List<FileEntry> items;
  // every row while a search filters items; empty until a search
  public final List<FileEntry> allItems = new ArrayList<FileEntry>();
  public final List<FileEntry> selectedItems = new ArrayList<FileEntry>();
  /**
   * Keyed by adapter position; a missing key reads as false, so only selected positions are
   * stored.
   */
  public final SparseBooleanArray itemStates = new SparseBooleanArray();
  public OnItemClickListener clickListener;

  public PageListModel(Context context, List<FileEntry> items, boolean firstRun) {
    this.context = context;
    this.items = items;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    FileEntry entry = items.get(position);
    holder.name.setText(entry.name);
    holder.size.setText(Formatter.formatShortFileSize(context, entry.sizeBytes));
    holder.date.setText(DateFormat.getDateFormat(context).format(new Date(entry.lastModified)));
    // 0 is a transparent background, which also clears a tint that a recycled row view still
    // carries from its previous position.
    holder.itemView.setBackgroundColor(itemStates.get(position)
        ? ContextCompat.getColor(context, R.color.selected_row) : 0);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnLongClickListener {

    public final TextView name;
    public final TextView size;
    public final TextView date;

    public ViewHolder(View view) {
      super(view);
      name = view.findViewById(R.id.file_name);
      size = view.findViewById(R.id.file_size);
      date = view.findViewById(R.id.file_date);
      view.setOnClickListener(this);
      view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (clickListener != null) {
        // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter's data is changing;
        // it is passed on as it is.
        clickListener.onItemClick(v, getAdapterPosition());
      }
    }

    @Override
    public boolean onLongClick(View v) {
      // With no listener, the long press is not consumed.
      return clickListener != null && clickListener.onItemLongClick(v, getAdapterPosition());
    }
  }

  /** Shows only the rows whose names contain a query, ignoring case. */
  public class SearchFilter {

    public void filter(CharSequence query) {
      // The full list is copied only on the first search; later searches filter from that copy,
      // not from the narrowed items.
      if (allItems.isEmpty()) {
        allItems.addAll(items);
      }

      // An empty query is contained in every name, so it restores all rows; "DOC" and "doc" match
      // the same names.
      String q = query.toString().toLowerCase();
      items.clear();
      for (FileEntry entry : allItems) {
        if (entry.name.toLowerCase().contains(q)) {
          items.add(entry);
        }
      }
      // Rows may have come or gone anywhere in the list, so every row is redrawn.
      notifyDataSetChanged();
    }
  }
}
