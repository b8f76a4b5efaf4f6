/*
 * Shows one row per growth level: a progress bar, level texts and up to three gift entries, styled
 * by how the level compares with the user's current level and by the level's status. Each bind
 * resets text colors and gift visibility before applying them, because rows are recycled. getView
 * also attaches a pre-draw listener that decides whether the gift strip scrolls, and a click
 * listener that sends a claim. lastClickTime and requesting are shared by all rows, so clicks are
 * throttled together and only one claim is pending at a time.
 */
package com.telranex.android.view.account.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.json.result.RankGrowthResult;
import com.telranex.android.model.json.result.RankGrowthResultInfo;
import com.telranex.android.view.customControls.CustomHorizontalScrollView;

/**
 * 成长值的
 * 
 */
public class RankGrowthAdapter extends BaseAdapter {

	/**
	 * Rows are inflated with the context held in ApplicationData, while colors come from the
	 * activity's resources.
	 */
	private LayoutInflater inflater = LayoutInflater.from( ApplicationData.context );

	/**
	 * 成长值的活动
	 */
	Activity activity ;

	/**
	 * 成长值的列表数据
	 */
	private RankGrowthResult growth ;

	/**
	 * 当前等级
	 */
	Integer currentLevel ;

	/**
	 * 最后一次的点击时间
	 */
	long lastClickTime ;

	/**
	 * 是否正在请求领取
	 */
	boolean requesting = false ;

	/**
	 * growth must be non-null and hold a levels list, because getCount, getItem and getView read
	 * it without checks. currentLevel is unboxed when levels are compared, so it must not be null
	 * either.
	 */
	public RankGrowthAdapter( Activity activity, RankGrowthResult growth, Integer currentLevel ) {
		this.activity = activity ;
		this.growth = growth ;
		this.currentLevel = currentLevel ;
	}

	/**
	 * 重写的
	 */
	@Override
	public int getCount() {
		return growth.getLevels().size();
	}

	/**
	 * 重写的
	 */
	@Override
	public Object getItem( int position ) {
		return growth.getLevels().get( position );
	}

	/**
	 * 重写的
	 */
	@Override
	public long getItemId( int position ) {
		return position;
	}

	/**
	 * 重写的
	 */
	@Override
	public View getView( int position, View view, ViewGroup parent ) {

		RankGrowthHolder holder ;

		if( view == null ) {

			holder = new RankGrowthHolder() ;
			view = inflater.inflate( R.layout.rank_growth_adapter, null ) ;

			holder.line = (ImageView) view.findViewById( R.id.adapter_rank_growth_line );
			holder.order = (ImageView) view.findViewById( R.id.adapter_rank_growth_order );
			holder.progressBar = (ProgressBar) view.findViewById( R.id.adapter_rank_growth_pb ) ;

			holder.contentAll = view.findViewById( R.id.adapter_rank_growth_content_all );
			holder.currentLevelText = (TextView) view.findViewById( R.id.adapter_rank_growth_curLevel );
			holder.valueText = (TextView) view.findViewById( R.id.adapter_rank_growth_value );
			holder.stateShadow = (ImageView) view.findViewById( R.id.adapter_rank_growth_state_shadow );
			holder.stateIcon = (ImageView) view.findViewById( R.id.adapter_rank_growth_getedorwillget_iv );
			holder.actionButton = (Button) view.findViewById( R.id.adapter_rank_growth_getedorwillget_btn );

			holder.contentLayout = (LinearLayout) view.findViewById( R.id.adapter_rank_growth_content ) ;
			holder.scrollView = (CustomHorizontalScrollView) view.findViewById( R.id.adapter_rank_growth_scrollview ) ;

			holder.coinGift = view.findViewById( R.id.rank_growth_gift_coin_a );
			// All three gift containers use the same inner ids, so each icon and text is looked up
			// inside its own container rather than in the whole row.
			holder.coinIcon = (ImageView) holder.coinGift.findViewById( R.id.rank_growth_gift_iv ) ;
			holder.coinText = (TextView) holder.coinGift.findViewById( R.id.rank_growth_gift_tv ) ;

			holder.pointGift = view.findViewById( R.id.rank_growth_gift_point );
			holder.pointIcon = (ImageView) holder.pointGift.findViewById( R.id.rank_growth_gift_iv ) ;
			holder.pointText = (TextView) holder.pointGift.findViewById( R.id.rank_growth_gift_tv ) ;

			holder.bookGift = view.findViewById( R.id.rank_growth_gift_book );
			holder.bookIcon = (ImageView) holder.bookGift.findViewById( R.id.rank_growth_gift_iv ) ;
			holder.bookText = (TextView) holder.bookGift.findViewById( R.id.rank_growth_gift_tv ) ;

			view.setTag( holder ) ;

		} else holder = (RankGrowthHolder) view.getTag() ;

		RankGrowthResultInfo value = growth.getLevels().get(position) ;

		Integer currentGrowthValue = growth.getCurrentGrowthValue() ;
		Integer growthValue = value.getGrowthValue() ;
		Integer nextGrowthValue = growth.getNextGrowthValue() ;

		// percent is how far the current value has moved from this row's required value toward the
		// next level's value. For example, current 150, this row 100 and next 200 give 50 / 100 =
		// 0.5, shown as progress 50. It stays 0 when the next value is 0 or the current value is
		// above it, and only the current-level row uses it.
		float percent = 0f ;
		if( nextGrowthValue != 0 && currentGrowthValue <= nextGrowthValue ) 
			percent = ((float)(currentGrowthValue - growthValue)) / (nextGrowthValue - growthValue) ;

		// The first row hides the connecting line. The container visibility and bar height set
		// here are replaced later by the gift check.
		if( position == 0 ) {
			holder.line.setVisibility(View.INVISIBLE);	
			holder.contentAll.setVisibility( View.GONE );
			setProgressBarHeight( holder.progressBar, 28f ) ;
		} else {
			holder.line.setVisibility(View.VISIBLE);	
			holder.contentAll.setVisibility( View.VISIBLE );	
			setProgressBarHeight( holder.progressBar, 110f ) ;
		}

		Integer lv = value.getGrowthLevel() ;

		// Both texts go back to the tip color on every bind, so a recycled row that last showed
		// the current level loses its highlight.
		holder.currentLevelText.setTextColor( activity.getResources().getColor(R.color.comm_text_tip_color) );
		holder.valueText.setTextColor( activity.getResources().getColor( R.color.comm_text_tip_color ) );

		holder.currentLevelText.setText( "Lv." + lv ) ;
		holder.valueText.setText( "所需成长值" + value.getGrowthValue() ) ;

		// Lower levels get a full bar and a colored line. The current level gets a partial bar and
		// highlighted texts. Higher levels get a grey line, an unselected marker and an empty bar.
		if( lv.intValue() < currentLevel.intValue() ) {
			holder.line.setBackgroundColor( activity.getResources().getColor(R.color.comm_color) ) ;
			holder.order.setSelected(true);
			holder.progressBar.setProgress(100);
		} else if( lv.intValue() == currentLevel.intValue() ) {
			holder.currentLevelText.setTextColor( activity.getResources().getColor(R.color.comm_color) );
			holder.valueText.setTextColor( activity.getResources().getColor( R.color.comm_color ) );
			holder.order.setSelected(true);
			holder.progressBar.setProgress( (int) (percent * 100f) );
			holder.line.setBackgroundColor( activity.getResources().getColor(R.color.comm_color) ) ;
		} else {
			holder.line.setBackgroundColor( Color.parseColor("#cc737373") ) ;
			holder.order.setSelected(false);
			holder.progressBar.setProgress( 0 );
		}

		Integer status = value.getStatus()  ;

		applyGrowthState( status, holder.contentAll, holder.stateIcon, holder.actionButton ) ;

		// All three gifts are hidden first and only those with a value are shown below, so a
		// recycled row never keeps gifts from another level.
		holder.coinGift.setVisibility(View.GONE);
		holder.pointGift.setVisibility(View.GONE);
		holder.bookGift.setVisibility(View.GONE);

		Integer jindou = value.getJindou() ;
		Integer point = value.getPoint() ;
		Integer bookZoneId = value.getBookZoneId() ;

		applyStateColors( status, holder.coinIcon, holder.coinText, holder.pointIcon, holder.pointText, holder.bookIcon, holder.bookText ) ;

		// This check sets the final state. A level with no gift collapses its content and uses bar
		// height 28; any gift shows the content with bar height 120.
		if( jindou == null && point == null&& bookZoneId == null ) {
			holder.contentAll.setVisibility( View.GONE );
			setProgressBarHeight( holder.progressBar, 28f ) ;
		} else {
			holder.contentAll.setVisibility( View.VISIBLE );
			setProgressBarHeight( holder.progressBar, 120f ) ;
		}

		if( jindou != null ) {
			holder.coinGift.setVisibility(View.VISIBLE);
			holder.coinIcon.setImageResource( R.drawable.rank_growth_gift_coin_b ) ;
			holder.coinText.setText( jindou + AppUtils.getString( R.string.company_quan ) ) ;
		}

		if( point != null ) {
			holder.pointGift.setVisibility(View.VISIBLE);
			holder.pointIcon.setImageResource( R.drawable.rank_growth_gift_point ) ;
			holder.pointText.setText( point + "积分" ) ;
		}

		if( bookZoneId != null ) {
			holder.bookGift.setVisibility(View.VISIBLE);
			holder.bookIcon.setImageResource( R.drawable.rank_growth_gift_book ) ;
			holder.bookText.setText( "神秘书包" ) ;
		}

		// A new listener is registered on each bind; it measures the gift strip once layout is
		// done and then removes itself.
		holder.scrollView.getViewTreeObserver().addOnPreDrawListener( new RankGrowthPreDrawListener(this, holder) ) ;

		// The listener carries this row's level, data and holder, which the claim reply later uses
		// to update the row.
		holder.actionButton.setOnClickListener( new RankGrowthTakeClickListener(this, lv, value, holder) ) ;

		return view ;

	}

	/**
	 * Converts the height with AppUtils.dip2px and sets the layout params back on the bar so that
	 * the new height is applied.
	 */
	private void setProgressBarHeight( ProgressBar progress, float height ) {
		ViewGroup.LayoutParams param = progress.getLayoutParams() ;
		param.height = AppUtils.dip2px( height ) ;
		progress.setLayoutParams( param ) ;
	}

	/**
	 * Sets the gift icons' selected state and the gift text color for a status. -1 uses the tip
	 * color, 0 uses white, and 1 uses the tip color with selected icons; any other value changes
	 * nothing. It is package-private so that the claim reply can apply status 1 at once.
	 */
	final void applyStateColors( int status, ImageView coinIcon, TextView coinText, ImageView pointIcon, TextView pointText, ImageView bookIcon, TextView bookText ) {

		int commColor ;

		switch (status) {
		case -1 :
			commColor = activity.getResources().getColor( R.color.comm_text_tip_color ) ;
			coinIcon.setSelected(false);
			coinText.setTextColor( commColor );
			pointIcon.setSelected(false);
			pointText.setTextColor( commColor );
			bookIcon.setSelected(false);
			bookText.setTextColor( commColor );
			break ;
		case 0 :
			commColor = Color.parseColor("#ffffff") ;
			coinIcon.setSelected(false);
			coinText.setTextColor( commColor );
			pointIcon.setSelected(false);
			pointText.setTextColor( commColor );
			bookIcon.setSelected(false);
			bookText.setTextColor( commColor );
			break ;
		case 1 :
			commColor = activity.getResources().getColor( R.color.comm_text_tip_color ) ;
			coinIcon.setSelected(true);
			coinText.setTextColor( commColor );
			pointIcon.setSelected(true);
			pointText.setTextColor( commColor );
			bookIcon.setSelected(true);
			bookText.setTextColor( commColor );
			break ;
		}

	}

	/**
	 * Styles the container, state icon and action button for a status. -1 hides the button but
	 * keeps its space; 0 shows an unselected button and selects the container; 1 uses the obtained
	 * background and a selected button. Other values change nothing.
	 */
	private void applyGrowthState( int status, View contentAll, ImageView stateIcon, Button actionButton ) {

		switch ( status ) {
		case -1 :
			contentAll.setBackgroundResource( R.drawable.adapter_growth_content_bg ) ;
			contentAll.setSelected(false);
			actionButton.setVisibility(View.INVISIBLE);
			stateIcon.setImageResource( R.drawable.adapter_growth_state_bg_no_obtain ) ;
			break ;
		case 0 :
			contentAll.setBackgroundResource( R.drawable.adapter_growth_content_bg ) ;
			contentAll.setSelected(true);
			actionButton.setText( "领取" );
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setSelected(false);
			stateIcon.setImageResource( R.drawable.adapter_growth_state_bg_will_obtain ) ;
			break ;
		case 1 :
			contentAll.setBackgroundResource( R.drawable.adapter_growth_content_obtain_bg ) ;
			actionButton.setText( "已领取" );
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setSelected(true);
			stateIcon.setImageResource( R.drawable.adapter_growth_state_bg_obtained ) ;
			break ;
		}

	}

	/**
	 * 成长值的ui建立
	 * 
	 */
	class RankGrowthHolder {
		ImageView line ;
		ImageView order ;
		ProgressBar progressBar ;
		View contentAll ;
		TextView currentLevelText ;
		TextView valueText ;
		/**
		 * stateShadow shows only while the gift strip is wider than its scroll view.
		 */
		ImageView stateShadow ;
		ImageView stateIcon ;
		Button actionButton ;
		/**
		 * The measured widths of contentLayout and scrollView decide whether the gift strip
		 * scrolls.
		 */
		LinearLayout contentLayout ;
		CustomHorizontalScrollView scrollView ;
		View coinGift ;
		ImageView coinIcon ;
		TextView coinText ;
		View pointGift ;
		ImageView pointIcon ;
		TextView pointText ;
		View bookGift ;
		ImageView bookIcon ;
		TextView bookText ;
	}

}
