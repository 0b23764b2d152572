/*
 * Builds the SDK's alert dialogs and runs the video error-report flow. An AlertUtils instance
 * holds the report fields in a FeedbackPojo. videoReportAlert lists the problem choices, and the
 * chosen row opens a confirm dialog. Its Report button passes the row index as the category to
 * sendFeedbackReport, which posts through FeedbackUtils. When the post finishes, the delegate from
 * getFeedbackDelegate shows a result dialog chosen by that same index. The static layout helpers
 * supply centred custom titles.
 */
package com.welsavo.chocosdk.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsavo.chocosdk.R;
import com.welsavo.chocosdk.adapter.ListCenterTextAdapter;
import com.welsavo.chocosdk.utils.FeedbackUtils.ReportDelegate;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AlertUtils {
	Context context;
	
	
	private FeedbackPojo feedbackPojo ;
	private LinearLayout.LayoutParams params;
	/**
	 * Shared by every centred title: full width, fixed 250px height.
	 */
	static LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 250);
	
	/**
	 * Stores the values that every report from this instance sends; url is the post target and the
	 * rest become request values.
	 */
	public AlertUtils (Context context,String url,String email, String name,String num,String part,String source){
		this.context = context;
		this.params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		feedbackPojo = new FeedbackPojo();
		feedbackPojo.url = url;
		feedbackPojo.email = email;
		feedbackPojo.name = name;
		feedbackPojo.num = num;
		feedbackPojo.part = part;
		feedbackPojo.source = source;
	}
	
	public static void NormalAlert(Context context, String AlertText){

		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		
		alertbox.setTitle(AlertText);
		
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    }
		});
		alertbox.show();
	}
		
	/**
	 * feedbackSelection supplies the list rows; rows 0 to 2 become categories Broken Link, Laggy
	 * Video and No Audio, so their order has to match FeedbackUtils.category.
	 */
	public void videoReportAlert(String[] feedbackSelection) {

		final Dialog dialog = new Dialog(context);

		// center the dialog title
		final TextView titleTextView = ((TextView)dialog.findViewById(android.R.id.title));

		// The null check covers a dialog that has no title view at this point; the title then
		// keeps its default layout.
		if (titleTextView != null) {
			titleTextView.setLayoutParams(this.params);
			titleTextView.setGravity(Gravity.CENTER);
		}
		
		final ListView listview = new ListView(context);

	    final ListCenterTextAdapter adapter = new ListCenterTextAdapter(context, feedbackSelection);
	    
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Row 0 shows its own row text, while rows 1 and 2 show string resources instead;
				// row 3 and any later row only close the list and send nothing.
				if(position != 3){
					if(position == 0){
						alertReport2Button(context,adapter.item[position],adapter,feedbackPojo,position);
					}else if(position == 1){
						alertReport2Button(context,context.getResources().getString(R.string.laggy_video) ,adapter,feedbackPojo,position);
					}else if(position == 2){
						alertReport2Button(context,context.getResources().getString(R.string.no_audio) ,adapter,feedbackPojo,position);
					}
				}
				// The list closes on every tap, leaving only the confirm dialog open.
				dialog.cancel();
			}
		});
		
		dialog.setTitle("Error Report");
		dialog.setContentView(listview);
	    dialog.show();
	}
	
	private static void alertReport2Button(final Context context, String FAQ, ListCenterTextAdapter adapter, final FeedbackPojo feedbackPojo, final int position ){
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		
		// Row 0's text becomes a 20sp centred title 250px tall; the other rows show theirs as a
		// plain message.
		if(position != 0){
			alertbox.setMessage(FAQ);
		}else{
			alertbox.setCustomTitle(AlertUtils.getAlertTextCenter(context, titleParams, FAQ, 20));
		}
		alertbox.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.cancel();
		    }
		});
		
		alertbox.setNeutralButton(R.string.report, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
	    		// Example: row 1 sends category 1, which FeedbackUtils.category turns into Laggy
	    		// Video.
	    		if(position != 3){
		    		AlertUtils.sendFeedbackReport(context, feedbackPojo, position, getFeedbackDelegate(context));
	    		}
	    		dialog.cancel();
		    }
		});
		alertbox.show();
	}
	
	/**
	 * Sent with showMsg true, so a non-null reply also shows a toast; category must be 0 to 2, or
	 * the array lookup throws ArrayIndexOutOfBoundsException.
	 */
	public static void sendFeedbackReport(Context context, FeedbackPojo feedbackPojo, int category, ReportDelegate delegate){
		FeedbackUtils feedbackUtils = new FeedbackUtils(context);
		ArrayList<NameValuePair> parameters = feedbackUtils.createVideoParams(FeedbackUtils.category[category], feedbackPojo.email, feedbackPojo.name, feedbackPojo.num, feedbackPojo.part, feedbackPojo.source);
		feedbackUtils.sendParamsToServer(feedbackPojo.url, parameters, delegate, category,true);
	}
	
	/**
	 * Works like sendFeedbackReport but marks the category as system-sent, for example category 2
	 * gives No Audio(System). It passes showMsg false, so no toast appears, and the delegate still
	 * runs.
	 */
	public static void sendAutoFeedbackReport(Context context, FeedbackPojo feedbackPojo, int category, ReportDelegate delegate){
		FeedbackUtils feedbackUtils = new FeedbackUtils(context);
		ArrayList<NameValuePair> parameters = feedbackUtils.createVideoParams(FeedbackUtils.category[category]+"(System)", feedbackPojo.email, feedbackPojo.name, feedbackPojo.num, feedbackPojo.part, feedbackPojo.source);

		feedbackUtils.sendParamsToServer(feedbackPojo.url, parameters, delegate, category, false);
	}

	/**
	 * Wraps one centred TextView in a LinearLayout; the same params object sizes both the text and
	 * its slot in the layout.
	 */
	public static LinearLayout getAlertTextCenter(Context context, LinearLayout.LayoutParams params, String str, float textSize){
		LinearLayout linearLayout = new LinearLayout(context);
		
		TextView textView = new TextView(context);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setText(str);
		textView.setTextSize(textSize);
		textView.setTextColor(context.getResources().getColor(R.color.actionBarTabText));
		
		linearLayout.addView(textView,params);
		
		return linearLayout;
	}
	
	/**
	 * Builds the completion callback for the Report button. FeedbackUtils calls it with the
	 * category even when the reply is null, so mode 0 (Broken Link) shows the broken_link message
	 * and any other mode shows the centred thanks title.
	 */
	private static ReportDelegate getFeedbackDelegate(final Context context){
		
		ReportDelegate delegate = new ReportDelegate() {
			
			@Override
			public void reportComplete(int mode) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				if(mode==0){
					alertbox.setMessage(context.getResources().getString(R.string.broken_link));
				}
				else{
					alertbox.setCustomTitle(AlertUtils.getAlertTextCenter(context, AlertUtils.titleParams, context.getResources().getString(R.string.thanksReport), 20));
				}
				
				alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dialog, int which) {
				    	 dialog.cancel();
				    }
				});
				
				alertbox.show();
			}
		};
	
	return delegate;
		
	}

	/**
	 * Stacks two centred lines at 18sp and the given size, with 60px of top and bottom padding. Both
	 * TextViews share one wrap-content params object.
	 */
	public static LinearLayout getAlertCustom2Message(Context context,LinearLayout.LayoutParams rootLinearLayoutLayoutParams,
			String msg1,String msg2,float msg2TextSize){

		LinearLayout.LayoutParams paramsWidthHeightWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(rootLinearLayoutLayoutParams);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setPadding(0, 60, 0, 60);

		TextView msg1TextView = new TextView(context);
		msg1TextView.setLayoutParams(paramsWidthHeightWrap);
		msg1TextView.setText(msg1);
		msg1TextView.setTextSize(18);
		msg1TextView.setTextColor(context.getResources().getColor(R.color.black));

		TextView msg2TextView = new TextView(context);
		msg2TextView.setLayoutParams(paramsWidthHeightWrap);
		msg2TextView.setText(msg2);
		msg2TextView.setTextSize(msg2TextSize);
		msg2TextView.setTextColor(context.getResources().getColor(R.color.red));

		rootLayout.addView(msg1TextView);
		rootLayout.addView(msg2TextView);
		return rootLayout;
	}


		
	/**
	 * Holds the values captured by the constructor; the static send methods read its fields
	 * directly.
	 */
	private class FeedbackPojo{
		private String url;
		private String email;
		private String name;
		private String num;
		private String part;
		private String source;
	}
	
	public FeedbackPojo getFeedbackPojo() {
		return feedbackPojo;
	}

	

	
}
