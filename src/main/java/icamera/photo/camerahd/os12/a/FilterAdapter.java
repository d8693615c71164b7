/*
 * Shows a list of FilterItem in a RecyclerView, one row each with icon, title and a check mark
 * that follows the item's isChecked. Each bind attaches a FilterClickListener holding that row's
 * position, and the listener passes clicks on to the EffectSelectListener. Which item is checked
 * lives in the items themselves.
 */
package icamera.photo.camerahd.os12.a;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import icamera.photo.camerahd.os12.R;
import icamera.photo.camerahd.os12.d.EffectSelectListener;
import icamera.photo.camerahd.os12.e.FilterItem;

import java.util.List;

public class FilterAdapter extends Adapter {
  private Context context;
  private List<FilterItem> items;
  EffectSelectListener listener;
  private FilterViewHolder currentHolder;

  public FilterAdapter(Context context, List<FilterItem> items, EffectSelectListener listener) {
    this.context = context;
    this.items = items;
    this.listener = listener;
  }


  /**
   * Swaps the list without notifying the RecyclerView, so rows stay as they are until a notify
   * call.
   */
  public void setItems(List<FilterItem> items) {
    this.items = items;
  }

  public int getItemCount() {
    return this.items.size();
  }

  public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
    bindItem((FilterViewHolder) viewHolder, i);
  }

  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return inflateHolder(viewGroup, i);
  }

  @NonNull
  public FilterViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
    return new FilterViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.item_filter, parent, false));
  }


  public void bindItem(@NonNull FilterViewHolder holder, final int adapterPosition) {


    // Keeps the holder bound most recently, not the one that was clicked.
    this.currentHolder = holder;
    FilterItem filterItem = this.items.get(adapterPosition);
    holder.icon.setImageResource(filterItem.getImageRes());
    holder.title.setText(filterItem.getName());
    if (filterItem.isChecked()) {
      holder.checkedIcon.setVisibility(View.VISIBLE);
    } else {
      holder.checkedIcon.setVisibility(View.GONE);
    }
    // A new listener on each bind captures the position at bind time.
    holder.container.setOnClickListener(new FilterClickListener(this,adapterPosition));
  }



}
