/*
 * Backs a list of credit records, with one inflated row per record showing its source, income date
 * and score. Callers change the data through refreshItems, appendItems or replaceItems, and each
 * of these ends with notifyDataSetChanged so the list redraws. getView recycles rows through a
 * holder stored as the row's tag.
 */
package com.telranex.android.view.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.json.result.CreditsListResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情活动的适配器
 * 
 */
public class CreditsDetailAdapter extends BaseAdapter {

	/**
	 * 详情的每一条记录
	 */
	private List<CreditsListResultInfo> items;
	
	/**
	 * 转换XML
	 */
    private LayoutInflater inflater;

	/**
	 * Adapter 构造
	 * 
	 * @param context
	 *            应用程序的上下文，可以全局访问、调用资源文件以及应用地的模块，Activity受系统管理，而Context是应用级别的。 这就意味着Context
	 *            生命期长。 这就意味着Context的生成和销毁都是伴随着整个应用程序的生命周期。
	 */
	public CreditsDetailAdapter(Context context) {
		items = new ArrayList<CreditsListResultInfo>();
        this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 详情记录的刷新
	 * 
	 * @param itemList详情记录
	 */
	public void refreshItems(List<CreditsListResultInfo> itemList) {
		// A null list keeps the current records, but the list is still told to redraw.
		if (itemList != null) {
			items.clear();
			items.addAll(itemList);
		}
		notifyDataSetChanged();
	}
	
	public void appendItems(List<CreditsListResultInfo> itemList) {
		if (itemList != null)
			items.addAll(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			// The null check covers replaceItems(null), which leaves items null; getCount then
			// reports 0.
			count = items == null ? 0 : items.size();
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The adapter keeps the caller's list object rather than a copy, so later changes to that list
	 * appear at the next redraw.
	 */
	public void replaceItems( List<CreditsListResultInfo> items ) {
		this.items = items ;
		notifyDataSetChanged();		
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		CreditsDetailHolder holder ;
		
		CreditsListResultInfo creditsData ;
		
		if( view == null ) {
			
			holder = new CreditsDetailHolder() ;
			
			view = inflater.inflate( R.layout.credits_detail_adapter,null);
			
			holder.content =  (TextView) view.findViewById(R.id.tv_credits_detail_content);
			
			holder.date = (TextView) view.findViewById(R.id.tv_credits_detail_date);
			
			holder.count = (TextView) view.findViewById(R.id.tv_credits_detail_count);
			
			view.setTag( holder ) ;
			
		} else {
			
			// A recycled row already carries its holder from setTag, so its text views are not
			// looked up again.
			holder = (CreditsDetailHolder) view.getTag();
			
		}
		
		creditsData = items.get( position ) ;
		
		// A null record returns the row without setting any of its texts.
		if( creditsData == null ) return view ;
		
		holder.content.setText( creditsData.getSource() );
		
		holder.date.setText( creditsData.getIncomeDate()) ;
		
		holder.count.setText(creditsData.getScore());
		
		return view ;
		
	}
	
	private class CreditsDetailHolder {
		
		TextView content ;
		
		TextView date ;
		
		TextView count ;
		
	}
	
}
