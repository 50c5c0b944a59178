/*
 * Feeds transfer jobs to an Android list, largest id first, and builds each row with a date header
 * or separator, a summary line, a horizontal strip of photo thumbnails or contact cards, and a
 * save/delete button. The jobs live in messages and their ordered keys in sortedKeys. setMessages
 * must run whenever the map is replaced, because every position is resolved through sortedKeys.
 * getView wires each row to the listener classes in this package. Those listeners change
 * selection, pending ids and delete mode on the shared TransferJob and restyle the row's button.
 */
package mobi.ixtevan.nu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatra.util.ui.ImageViewLoading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model2.ContentItem;
import mobi.ixtevan.nu.model2.TransferJob;

@SuppressLint("NewApi")
public class ConversationAdapter extends BaseAdapter {
	Context context;
	/**
	 * Jobs keyed by int id; getView casts each value to TransferJob and reaches keys as Integer
	 * through sortedKeys.
	 */
	public SparseArray messages; 
	/**
	 * Keys of messages in descending order, rebuilt by sortKeys; list position n shows the job
	 * under sortedKeys.get(n).
	 */
	public ArrayList sortedKeys;	
	protected LayoutInflater inflater;	
	/**
	 * When 0, getCount reports the full map size; any other value makes it report filteredCount
	 * instead, so the two have to be set together.
	 */
	public int filterMode;
	public int filteredCount;
	public int pendingCount;	
	int threadId;	
	/**
	 * Shared by every thumbnail: a placeholder while loading, memory and disk caching, and
	 * downsampling by powers of two.
	 */
	DisplayImageOptions imageOptions;
	
	/**
	 * setMessages runs before the inflater is fetched; that order works because it only copies and
	 * sorts keys. threadId is first set to 0, then to the argument.
	 */
	public ConversationAdapter(Context context, SparseArray messages, int threadId) {
		this.messages = new SparseArray();
		this.sortedKeys = new ArrayList();
		this.filterMode = 0;
		this.filteredCount = 0;
		this.pendingCount = 0;
		this.threadId = 0;
		this.context = context;
		this.setMessages(messages);
		this.threadId = threadId;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		
		imageOptions = new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.placeholder)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
									.build();		
	}
	
	/**
	 * Copies every key of messages into a fresh list and sorts it largest first, e.g. keys 3, 12,
	 * 7 become 12, 7, 3, putting id 12 at position 0.
	 */
	final void sortKeys() {
		this.sortedKeys = new ArrayList();
		for (int i = 0; i < this.messages.size(); i++)
			this.sortedKeys.add(this.messages.keyAt(i));		
		
		Collections.sort(this.sortedKeys, new DescendingIdComparator(this));
	}
	
	public SparseArray getMessages() {
		return this.messages;
	}
	
	/**
	 * Maps a list position to its job through sortedKeys; a position past the end throws
	 * IndexOutOfBoundsException.
	 */
	public TransferJob getMessageAt(int position) {
		return (TransferJob) this.messages.get((Integer)sortedKeys.get(position));
	}
	
	public void setMessages(SparseArray messages) {		
		this.messages = messages;
		this.sortKeys();
	}
	
	@Override
	public int getCount() {
		return (this.filterMode == 0) ? this.messages.size() : this.filteredCount;
	}

	@Override
	public Object getItem(int position) {
		return this.getMessageAt(position);
	}

	@Override
	public long getItemId(int position) {		
		// The message id itself serves as the row id.
		return (Integer) this.sortedKeys.get(position);
	}
	
	@Override		
	public View getView(int position, View v, ViewGroup parent) {
		// The passed-in view is never reused: a fresh sent or received layout is inflated on every
		// call. Because items are appended to the strip with addView, starting from a fresh layout
		// keeps old thumbnails out of it.
		int messageId = (Integer) this.sortedKeys.get(position);
		TransferJob job = (TransferJob) this.messages.get(messageId);
		if (job.isSent())
			v = inflater.inflate(R.layout.item_conversation_sent, null);
		else
			v = inflater.inflate(R.layout.item_conversation, null);
		
		// getTimestamp is a count of seconds as a decimal string, e.g. "90" becomes 90000 ms.
		// Text that is not numeric throws NumberFormatException.
		long jobTime = (Long.valueOf(job.getTimestamp())) * 1000L;
		
		Date messageTime = new Date(jobTime);
		
		// Both strings use the device's default locale and time zone: an abbreviated month, day
		// and year for the header, and a 12-hour clock time with AM/PM for the row.
		String chatDate = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(messageTime);
		String chatTime = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(messageTime);		
		
		boolean showDate = false;
		
		// a date header is shown when the day differs from the previous message
		if (position == 0)
			showDate = true;
		else {
			// The row above holds the next larger id.
			TransferJob lastJob = (TransferJob) this.messages.get((Integer)this.sortedKeys.get(position - 1));
			long lastJobTime = (Long.valueOf(lastJob.getTimestamp())) * 1000L;
			// Days are compared as the header shows them, in the device's time zone.
			showDate = !chatDate.equals(new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(new Date(lastJobTime)));
		}
		
		// Each row shows either the date header or the separator line, never both.
		if (showDate) {
			v.findViewById(R.id.header_date).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.txt_monthdate)).setText(chatDate);			 
		} else
			v.findViewById(R.id.img_separator).setVisibility(View.VISIBLE);
		
		TextView dateTime = (TextView)v.findViewById(R.id.contentcounttv);
		// Example: a received photo job with count "3" ends up reading "3 photos received".
		String messageText = job.getContentCount();
		
		// source 1 = photos, 5 = videos, 2 = contacts
		if (Integer.parseInt(job.getSource()) == 1)
			messageText += " photo";
		else if (Integer.parseInt(job.getSource()) == 5)
			messageText += " video";
		else if (Integer.parseInt(job.getSource()) == 2)
			messageText += " contact";
		
		// The count in getContentCount adds a plural "s" above 1: "1 photo", but "3 photos". Text that
		// is not numeric throws.
		if (Integer.parseInt(job.getContentCount()) > 1)
			messageText += "s";
				
		if (job.isSent())
			messageText += " from you";
		else
			messageText += " received";
		
		dateTime.setText(messageText);
		
		TextView chatTimeView = (TextView)v.findViewById(R.id.datetv);
		Button saveButton = (Button) v.findViewById(R.id.savebutton);		
		LinearLayout messageLayout = (LinearLayout)v.findViewById(R.id.horizontalll);
		
		Set itemSet = job.getItemIds();
		
		chatTimeView.setText(chatTime);
		
		// Photos and videos share the thumbnail path. Only received jobs get ids, tags and click
		// handling, so the items in a sent strip cannot be tapped.
		if (Integer.parseInt(job.getSource()) == 1 || Integer.parseInt(job.getSource()) == 5) {
			for (Object obj : itemSet) {
				int id = ((Integer) obj).intValue();				
				ContentItem item = job.getItem(id);
				View imageView = inflater.inflate(R.layout.item_customgallery, null);
				ImageViewLoading imageThumbImage = (ImageViewLoading) imageView.findViewById(R.id.thumbImage);
				ImageView imageCheckBox = (ImageView) imageView.findViewById(R.id.itemUploadCheckbox); 
							
				imageThumbImage.setDisplayOptions(imageOptions);
				
				if (!job.isSent()) {
					// The view id and tag carry the item id and its check icon to
					// PhotoSelectListener.
					imageThumbImage.setId(id);					
					imageThumbImage.setTag(imageCheckBox);
					
					// Uploaded items are dimmed and unselected, and they get no click listener, so
					// they cannot be picked again.
					if (item.isUploaded()) {																	
						imageCheckBox.setVisibility(View.INVISIBLE);
																										
						// View.setAlpha(float) exists only from API level 11, so older devices
						// skip the dimming.
						if (Build.VERSION.SDK_INT >= 11)						
							imageThumbImage.setAlpha(0.5f);
						
						item.setSelected(false);						
						
						imageThumbImage.setBackgroundResource(R.drawable.shape_customgalleryitem);
					} else					
						imageThumbImage.setOnClickListener(new PhotoSelectListener(this, job, saveButton));
					
					// This reads the job's own selected flag, not the item's. Because it runs
					// after the uploaded branch, its icon, alpha and background settings take the
					// place of the ones set there.
					if (job.isSelected()) {
						imageCheckBox.setVisibility(View.VISIBLE);
						
						if (Build.VERSION.SDK_INT >= 11)
							imageThumbImage.setAlpha(0.5f);
						
						imageThumbImage.setBackgroundResource(R.drawable.shape_customgalleryitem);						
					} else {
						imageCheckBox.setVisibility(View.INVISIBLE);
						
						if (Build.VERSION.SDK_INT >= 11)
							imageThumbImage.setAlpha(1.0f);

						imageThumbImage.setBackgroundResource(0);						
					}
				}				
				// The item's title is passed as the location of the image to load.
				imageThumbImage.loadImage(item.getTitle());				
				
				messageLayout.addView(imageView);
			}
		} else if (Integer.parseInt(job.getSource()) == 2) {			
			for (Object obj : itemSet) {
				int id = ((Integer) obj).intValue();				
				ContentItem item = job.getItem(id);
				
				View contactView;
				
				if (job.isSent())
					contactView = inflater.inflate(R.layout.item_inboxcontact_sent, null);
				else
					contactView = inflater.inflate(R.layout.item_inboxcontact, null);
				
				TextView nameTV = (TextView) contactView.findViewById(R.id.txt_contactname);
		     	LinearLayout contactLayout = (LinearLayout) contactView.findViewById(R.id.img_contactbg);
		     	
				// As with photos, the card's id and tag carry the item id and background layout to
				// ContactSelectListener. Uploaded contacts lose their selection, are disabled, and
				// get no listener.
				if (!job.isSent()) {
			     	contactView.setTag(contactLayout);
			     	contactView.setId(id);
			     	
			     	if (item.isUploaded()) {
			     		item.setSelected(false);
			     		contactLayout.setEnabled(false);
			     	} else					 	
			     		contactView.setOnClickListener(new ContactSelectListener(this, job, saveButton));
			     	
			     	// The background follows the stored selection flag, so picks that are still
			     	// pending survive a redraw.
			     	if (item.isSelected())
			     		contactLayout.setBackgroundResource(R.drawable.contact_selected);
			     	else
			     		contactLayout.setBackgroundResource(R.drawable.contact);
			     				     					     	
				} 
				nameTV.setText(item.getName());			 			 
		     	contactView.setPadding(10, 0, 10, 0);
		     	
				messageLayout.addView(contactView);
			}
		}
				
		// For sent jobs the button is only changed in delete mode; otherwise its visibility stays
		// as inflated.
		if (job.isSent()) {
			if (job.isDeleteMode()) {
				saveButton.setBackgroundResource(R.drawable.deletemsg);				
				saveButton.setText("");
				saveButton.setVisibility(View.VISIBLE);
			}
			
			HorizontalScrollView hscroll = (HorizontalScrollView) v.findViewById(R.id.hscrollview);
			
			// The scroll is posted 50 ms later on the current thread's handler so it runs after
			// the new strip has been laid out and its full width is known.
			Handler h = new Handler();
			
			h.postDelayed(new ScrollToEndRunnable(this, hscroll), 50);
									
		} else {
			// Received jobs have three button states: delete in delete mode, save while ids are
			// pending, hidden otherwise. The select listeners repeat the last two outside delete
			// mode.
			if (job.isDeleteMode()) {
				saveButton.setBackgroundResource(R.drawable.deletemsg);				
				saveButton.setText("");
				saveButton.setVisibility(View.VISIBLE);
			} else if (job.getPendingCount() > 0) {
				saveButton.setBackgroundResource(R.drawable.save);				
				saveButton.setText(R.string.save);									
				saveButton.setVisibility(View.VISIBLE);
			} else
				saveButton.setVisibility(View.GONE);
		}
		
		// The same button deletes or saves, depending on isDeleteMode at click time.
		saveButton.setOnClickListener(new SaveButtonClickListener(this, job));
									                       
		// A long press enters delete mode and a plain tap on the row leaves it, both through the
		// shared TransferJob.
		v.setOnLongClickListener(new SelectLongClickListener(this, saveButton, job));
		
		v.setOnClickListener(new ResetClickListener(this, job, saveButton));
			                      		 
		return v;		
	}
	

}
