/*
 * Lists transfer messages, each showing the sender name, a date and a read or unread background.
 * selectionMode switches every row between a right arrow and a checkbox. Each checkbox writes its
 * state back to its message through InboxCheckListener, and getView reads that state from
 * isSelected, so the selection lives on the TransferJob objects and not in the views.
 */
package mobi.ixtevan.nu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model2.TransferJob;

public class InboxAdapter extends BaseAdapter {

    private Context context;
    public ArrayList<TransferJob> items;
    /**
     * Starts false; when true, rows show checkboxes instead of arrows.
     */
    public boolean selectionMode;

	public InboxAdapter(Context context, ArrayList messages) {
        this.context = context;
        this.items = messages;
        this.selectionMode = false;
    }

    public TransferJob getMessage(int position) {
    	return (TransferJob) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
    	return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InboxViewHolder holder;
        // A view is reused only when it carries a tag; otherwise a new row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (InboxViewHolder) convertView.getTag();
    	} else {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_inbox, null);
	
            holder = new InboxViewHolder(this);
            
            holder.name = (TextView) convertView.findViewById(R.id.contactnametv);
            holder.date = (TextView) convertView.findViewById(R.id.datetv);
            holder.arrow = (ImageView) convertView.findViewById(R.id.IVRightArrow);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);            
        }
        TransferJob message = (TransferJob) items.get(position);

        holder.name.setText(message.getUserName());
        holder.name.setVisibility(View.VISIBLE);

        // getTimestamp holds Unix seconds as a decimal string. Long.valueOf throws on anything
        // that is not numeric. Example: "86400" becomes 86400000 ms.
        long unix_seconds = Long.valueOf(message.getTimestamp());
        long unix_millis = unix_seconds * 1000L;
        Date date = new Date(unix_millis);
        // Uses the default locale and time zone, so the same timestamp can show a different day in
        // another zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String dateForDisplaying = dateFormat.format(date);
        holder.date.setText(dateForDisplaying);            
        holder.date.setVisibility(View.VISIBLE);
        // Set before setChecked below, so the change event setChecked fires reaches this row's
        // message and not the message the recycled view showed before.
        holder.checkBox.setOnCheckedChangeListener(new InboxCheckListener(this, message));

        if (selectionMode){
	        holder.checkBox.setVisibility(View.VISIBLE);
	        holder.arrow.setVisibility(View.INVISIBLE);
	        // The checked state comes from isSelected, which InboxCheckListener sets.
	        holder.checkBox.setChecked(message.isSelected());
        } else {
	        // GONE frees the checkbox's space for the arrow, which INVISIBLE would not.
	        holder.checkBox.setVisibility(View.GONE);
	        holder.arrow.setVisibility(View.VISIBLE);

        }
        // getRead must parse as an integer. 1 gives the read selector; any other number gives
        // the unread one.
        if(Integer.parseInt(message.getRead())==1){
        	convertView.setBackgroundResource(R.drawable.selector_inbox);
        } else {
        	convertView.setBackgroundResource(R.drawable.selector_inbox_unread);
        }

        return convertView;
    }
}
