/*
 * RecyclerView holder bound to one typed data item; subclasses implement onBind to fill itemView.
 */
package io.dalberia.blockes.utils.chatkit.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

	public ViewHolder(View itemView) {
		super(itemView);
	}

	public abstract void onBind(DATA data);
}
