/*
 * Lists the user's plans and the plans on offer in one list made of two titled blocks. When
 * userPlans is non-empty, position 0 is its title and the next userPlans.size() positions are its
 * plans; the offered plans then follow under their own title at the next position. getCount,
 * getViewType and getPlanAt each walk this same layout, so a change to one must be matched in the
 * others. Only offered-plan rows get the click listener, with the plan's count as the view tag.
 */
package mobi.ixtevan.nu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model2.ContentStats;
import mobi.ixtevan.nu.model2.SyncStats;

public class PlansAdapter extends BaseAdapter {

    private Context context;
    public SparseArray plans;
    /**
     * getView reads these values as SyncStats, so each one must be a SyncStats.
     */
    public SparseArray userPlans;

    private View.OnClickListener clickListener;

	/**
	 * Row kinds returned by getViewType: the two titles, a user plan and an offered plan.
	 */
	private final  int userTitleType = 1;
	private final  int userPlanType = 2;
	private final  int planTitleType = 3;
	private final  int planType = 4;

	public PlansAdapter(Context context, SparseArray plans, SparseArray userPlans, View.OnClickListener clickListener) {
        this.context = context;
        this.plans = plans;
        this.userPlans = userPlans;
        this.clickListener = clickListener;
    }
	
	@SuppressLint("DefaultLocale")
	private String formatSize(long size){
		if(size<1024){
			return String.format("%d B", size);
		}	
		size = size/1024;
		if(size<1024){
			return String.format("%d KB", size);
		}	
		size = size/1024;
		if(size<1024){
			return String.format("%d MB", size);
		}	
		size = size/1024;
		return String.format("%d GB", size);			
	}

	@SuppressLint("DefaultLocale")
	private String formatDuration(long level){
		if(level<30){
			return String.format("%d DAYS", level);
		}	
		long month = level/30;
		if (month<2){
			return "MONTH";
		}

		if(month<12){
			return String.format("%d MONTHS", month);
		}	
		
		level = month/12;
		if (level<2){
			return "YEAR";
		}
			
		return String.format("%d YEARS", level);			
	}
	
    /**
     * Title positions return null. Example: 2 user plans and 3 offered plans put the titles at 0
     * and 3 and the user plans at 1 and 2, and position 4 reads plans.valueAt(0).
     */
    public ContentStats getPlanAt(int i) {
    	int start = 0;
    	if(userPlans.size()>0){
    		if(i==0){
    			return null;
    		} else if(i<=userPlans.size()){
    	    	return (ContentStats) userPlans.valueAt(i-start-1);
    		}
    		// Past the user block, start becomes the offered title's position, userPlans.size() +
    		// 1, which is 3 in the example.
    		start += userPlans.size()+1;
    	}
    	if(plans.size()>0){
    		if(i==start){
    			return null;
    		} else {
    	    	return (ContentStats) plans.valueAt(i-start-1);
    		}
    	}    		
    	return null;
    }
    
    /**
     * Mirrors getPlanAt; any position past the last row still reports planType.
     */
    public int getViewType(int i) {
    	int start = 0;
    	if(userPlans.size()>0){
    		if(i==0){
    			return userTitleType;
    		} else if(i<=userPlans.size()){
    	    	return userPlanType;
    		}
    		start += userPlans.size()+1;
    	}
    	if(plans.size()>0){
    		if(i==start){
    			return planTitleType;
    		} else {
    			return planType;
    		}
    	}    		
    	return planType;
    }
    
    @Override
    public int getCount() {
    	// Each non-empty block adds its rows plus one title, so the example gives 3 + 4 = 7, and
    	// two empty maps give 0.
    	int count = 0;
    	if(userPlans.size()>0){
    		count += userPlans.size()+1;
    	}
    	if(plans.size()>0){
    		count += plans.size()+1;
    	}    		
        return count;
    }

    @Override
    public Object getItem(int position) {
    	return getPlanAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int viewType = getViewType(position);
        // Every row is inflated anew and convertView is never reused, so no tag or listener
        // carries over from an old row.
        if (viewType==userTitleType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_userplans_title, null);
            TextView txtCapacity = (TextView) convertView.findViewById(R.id.txt_capacity);
            
            if(userPlans.size()>0){
            	// The first user plan's lastSync, in seconds, is shown as the expiry date; an
            	// expired plan keeps the layout's own text.
            	SyncStats stats = (SyncStats) userPlans.valueAt(0);
            	if(stats.isExpired()==false){
            		Date date=new Date(stats.getLastSync()*1000L);
            		// Prints the day, the full month name and the year in the default locale.
            		SimpleDateFormat sdf=new SimpleDateFormat("d MMMM yyyy");
            		String formattedDate=sdf.format(date);
            		txtCapacity.setText("VALID TILL "+formattedDate);
            	}
            }
        } else if (viewType==planTitleType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_plans_title, null);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
    		if(userPlans.size()==0){
    			txtTitle.setText(R.string.choose_plan);
    		} else {
    			txtTitle.setText(R.string.choose_plan_upgrade);
    		}
        } else if (viewType==userPlanType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_userplan, null);
            ImageView expired = (ImageView) convertView.findViewById(R.id.img_expired);
            ImageView check = (ImageView) convertView.findViewById(R.id.img_check);
            TextView txtSize = (TextView) convertView.findViewById(R.id.txt_data);
            TextView txtDuration = (TextView) convertView.findViewById(R.id.txt_title);
            TextView txtPrice = (TextView) convertView.findViewById(R.id.txt_capacity);

            SyncStats plan = (SyncStats) getPlanAt(position);
            // A ratio of 0 shows FREE and moves the size onto the duration line; otherwise the
            // ratio is shown as a dollar price before the duration.
            if(plan.getRatio()==0){
            	txtSize.setText(R.string.FREE);
            	txtDuration.setText(formatSize(plan.getSize())+"/"+formatDuration((long) plan.getLevel()));
            } else {
            	txtSize.setText(formatSize(plan.getSize()));
            	txtDuration.setText("$"+plan.getRatio()+"/"+formatDuration((long) plan.getLevel()));
            }
            
            // Expired plans show the expired mark and red duration text; active plans show the
            // check and blue text.
            if(plan.isExpired()){
            	expired.setVisibility(View.VISIBLE);
            	check.setVisibility(View.INVISIBLE);
            	txtDuration.setTextColor(context.getResources().getColor(R.color.expired_red));
            } else {
            	expired.setVisibility(View.GONE);
            	check.setVisibility(View.VISIBLE);
            	txtDuration.setTextColor(context.getResources().getColor(R.color.electric_blue));
            }
        	txtPrice.setText(plan.getLabel());
        } else if (viewType==planType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_plan, null);
            TextView txtSize = (TextView) convertView.findViewById(R.id.txt_data);
            TextView txtDuration = (TextView) convertView.findViewById(R.id.txt_title);
            TextView txtPrice = (TextView) convertView.findViewById(R.id.txt_capacity);
            ContentStats plan = getPlanAt(position);
            if(plan.getRatio()==0){
            	txtSize.setText(R.string.FREE);
            	txtDuration.setText(formatSize(plan.getSize())+"/"+formatDuration((long) plan.getLevel()));
            } else {
            	txtSize.setText(formatSize(plan.getSize()));
            	txtDuration.setText("$"+plan.getRatio()+"/"+formatDuration((long) plan.getLevel()));
            }
        	txtPrice.setText(plan.getLabel());
            // The shared click listener receives this view, whose tag holds the plan's count.
            convertView.setTag(plan.getCount()); 
            convertView.setOnClickListener(clickListener);
        }
        return convertView;
    }
}
