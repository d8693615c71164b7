/*
 * Holds one filter row's views, found once by id in the item_filter layout, so bindItem can set
 * the icon, title and check mark without more lookups. The container is the view that takes
 * clicks, and the holder keeps a reference to its adapter.
 */
package icamera.photo.camerahd.os12.a;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import icamera.photo.camerahd.os12.R;

public class FilterViewHolder extends ViewHolder {
  ImageView checkedIcon;
  LinearLayout container;
  ImageView icon;
  TextView title;
  final FilterAdapter adapter;

  public FilterViewHolder(FilterAdapter adapter,@NonNull View view) {
    super(view);
    this.adapter = adapter;
    this.icon = (ImageView) view.findViewById(R.id.img_item_filter);
    this.title = (TextView) view.findViewById(R.id.tv_item_filter);
    this.container = (LinearLayout) view.findViewById(R.id.ll_item_filter);
    this.checkedIcon = (ImageView) view.findViewById(R.id.img_checked);
  }
}
