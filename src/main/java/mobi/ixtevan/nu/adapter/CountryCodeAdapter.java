/*
 * Shows country entries in a dropdown list, splitting each string at its first "+" into a name
 * label and a dialing-code label. It keeps its own reference to the list, and getCount, getItemAt
 * and getView all read from that reference.
 */
package mobi.ixtevan.nu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.ixtevan.app.R;

public class CountryCodeAdapter extends ArrayAdapter {	
		
		private List items;
		private Context context;
		
		public CountryCodeAdapter(Context context, int textViewResourceId, List items) {
			super(context, textViewResourceId, items);
			
			this.items = items;		
			this.context = context;
		}
		
		public String getItemAt(int position) {
			return (String) items.get(position);
		}								
		
		/**
		 * Replaces only this class's reference, which getCount, getItem and getView read; no
		 * change notification is sent here.
		 */
		public void setItems(List items) {
			this.items = items;
		}				
			
		@Override
		public int getCount() {
			return items.size();			
		}
	
		@Override
		public Object getItem(int position) {		
			return getItemAt(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override		
		public View getView(int position, View v, ViewGroup parent) {
			LayoutInflater inflater;			
						
			// Recycled rows are reused; only a missing view is inflated.
			if (v == null) {
				inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.item_country_autocomplete, null);				
			}						
			
			TextView labelTV = (TextView) v.findViewById(R.id.label);
			TextView codeTV = (TextView) v.findViewById(R.id.code);
			
			// entries hold the country name followed by its "+" dialing code
			String entry = (String) items.get(position);
			// Example: "Spain +34" yields label "Spain " with its trailing space and code "+34".
			// An entry without "+" makes indexOf return -1, and substring then throws.
			int endIndex = entry.indexOf("+");
			String label = entry.substring(0, endIndex);
			String code = entry.substring(endIndex, entry.length());
			
			labelTV.setText(label);
			codeTV.setText(code);
			
			return v;		
		}								
}
