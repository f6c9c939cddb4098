/*
 * Binds a cursor of saved cards to list rows, reusing each row view through a tag-held ViewHolder.
 * getView moves the shared cursor to the row and fills the card number, activation code and note,
 * each with a resource-string prefix. It shows the select icon only on the row whose activation
 * code matches the one stored through SQLTool. The note button keeps its row position as its tag,
 * so a later click can move the same cursor back and send that row's activation code through the
 * static m_MessageListener, which must be assigned before any click.
 */
package com.quaneza.mobile.CardPackage;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaneza.mobile.R;
import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.bluetooth.MyApplication;
import com.quaneza.mobile.common.MessageListener;

public class CardPackageAdapter extends BaseAdapter {

	private onItemDeleteListener mOnItemDeleteListener;
	public static MyApplication application;
	private Cursor cursor;
	private Context context;
	/**
	 * Only logged in getView; the select icon follows the active code read from SQLTool, not this
	 * index.
	 */
	private int selectCellIndex;
	private SQLTool sqlTool;

	public static MessageListener m_MessageListener;

	public CardPackageAdapter(Context context,Cursor cursor,int select){
		this.cursor=cursor;
		this.context=context;
		selectCellIndex=select;

		sqlTool=new SQLTool(context);
	}

	@Override
	public int getCount() {
		// Row count comes straight from the cursor, so the cursor must stay open while the list is
		// shown.
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not row data; row fields are read from the cursor instead.
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.card_package_cell, null);


			viewHolder = new ViewHolder();
			viewHolder.cardNum = convertView
					.findViewById(R.id.cell_cardNum);
			viewHolder.activeCode = convertView
					.findViewById(R.id.cell_activeCode);
			viewHolder.note = convertView.findViewById(R.id.cell_note);
			viewHolder.select = convertView.findViewById(R.id.cell_select);
			viewHolder.noteBtn = convertView.findViewById(R.id.cell_noteBtn);
			convertView.setTag(viewHolder);


		}
		Log.v(" --adapter --- "," ---- select --- "+selectCellIndex+" ------- position --- "+position);
		// The cursor is shared with the note click handler, so it is repositioned here before
		// every read.
		cursor.moveToPosition(position);





		viewHolder = (ViewHolder) convertView.getTag();
		// The position is stored on the button because row views are recycled; the click handler
		// reads this tag rather than the captured position.
		viewHolder.noteBtn.setTag(position);




		String cardId = cursor.getString(cursor.getColumnIndex("card_id"));
		String activeCode = cursor.getString(cursor.getColumnIndex("active_code"));
		String note = cursor.getString(cursor.getColumnIndex("note"));


		viewHolder.noteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				Log.v(" ---- ada --- "," ---- pisition --- "+index_note+" ---- tag --- "+v.getTag());

				// Example: a tap on the third row finds tag 2, moves the cursor to index 2 and
				// sends that row's active_code with NOTE_MESSAGE.
				int index = Integer.parseInt(v.getTag().toString());
				cursor.moveToPosition(index);

				final String active = cursor.getString(cursor
						.getColumnIndex("active_code"));

				m_MessageListener.sendMessage(CardPackageActivity.NOTE_MESSAGE,active);
			}
		});


		String select=sqlTool.readData("active_code");
		Log.v(" --- "," ---- exp time --- "+sqlTool.readData("qr_sp_time"));
		// The row matching the stored active code shows the select icon; every other row sets it
		// to GONE, so a recycled view does not keep a stale icon.
		if(!select.equals(activeCode))
		{
			viewHolder.select.setVisibility(View.GONE);
		}else
		{
			viewHolder.select.setVisibility(View.VISIBLE);
		}


		// Empty values clear the text instead of showing a bare label, which also resets recycled
		// rows.
		if (cardId.length() > 0) {
			String cardNumberLabel=context.getResources().getString(R.string.cardNumber);
			viewHolder.cardNum.setText(cardNumberLabel+cardId);
		} else {
			viewHolder.cardNum.setText("");
		}
		if (activeCode.length() > 0) {
			String activeCodeLabel=context.getResources().getString(R.string.activeCodeNum);
			viewHolder.activeCode.setText(activeCodeLabel+activeCode);
		} else {
			viewHolder.activeCode.setText("");
		}
		if (note.length() > 0) {
			String description=context.getResources().getString(R.string.description);
			viewHolder.note.setText(description+note);
		} else {
			viewHolder.note.setText("");
		}

		return convertView;
	}



	/**
	 * Starts at -1 and is only logged by the note click handler.
	 */
	private int index_note=-1;
	private static class ViewHolder {
		TextView cardNum,activeCode,note;
		ImageView select;
		ImageView noteBtn;
	}

	/**
	 * Callback type registered through setOnItemDeleteClickListener and held in
	 * mOnItemDeleteListener.
	 */
	public interface onItemDeleteListener {
		void onDeleteClick(String i);
	}

	//自定义控件的自定义事件
	public void setOnItemDeleteClickListener(onItemDeleteListener mListener) {
		this.mOnItemDeleteListener = mListener;
	}



}
