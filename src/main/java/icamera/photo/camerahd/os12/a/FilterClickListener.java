/*
 * Passes a row click to the adapter's EffectSelectListener with the position captured when the row
 * was bound.
 */
package icamera.photo.camerahd.os12.a;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
  final FilterAdapter adapter;
  final int position;
  FilterClickListener(FilterAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onEffectSelected(position);
  }
}
