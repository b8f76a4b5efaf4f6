/*
 * Shows one row per VIP level: an icon loaded from the network, the level's experience value and
 * its privilege text. Rows are recycled through a holder stored as the row's tag. The list given
 * to the constructor is read directly by getCount, getItem and getView, so it must not be null.
 */
package com.telranex.android.view.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.bumptech.glide.Glide;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.json.result.RankVipResultInfo;

import java.util.List;

/**
 * VIP等级适配器
 * 
 */
public class RankVipAdapter extends BaseAdapter {

	/**
	 * ui转换处理
	 */
    private LayoutInflater inflater = LayoutInflater.from(ApplicationData.context);
    
    /**
     * 活动
     */
    private Activity activity ;
    
    /**
     * VIP列表
     */
    private List<RankVipResultInfo> vips ;
    
    /**
     * 构造函数
     * @param activity 活动
     * @param vips VIP数据
     */
    public RankVipAdapter( Activity activity, List<RankVipResultInfo> vips ) {
    	this.activity = activity ;
    	this.vips = vips ;
    }
    
	/**
	 * 重写的
	 */
	@Override
	public int getCount() {
		return vips.size();
	}

	/**
	 * 数据
	 */
	@Override
	public Object getItem( int position ) {
		return vips.get(position);
	}

	/**
	 * 标签
	 */
	@Override
	public long getItemId( int position ) {
		return position;
	}

	/**
	 * 获取view
	 */
	@Override
	public View getView( int position, View view, ViewGroup parent ) {
		
		RankVipHolder holder ;
		
		if( view == null ) {
			
			holder = new RankVipHolder() ;
			
			view = inflater.inflate( R.layout.rank_vip_adapter, null) ;
			
			holder.icon = (ImageView) view.findViewById( R.id.adapter_rank_vip_iv ) ;
			holder.values = (TextView) view.findViewById(R.id.adapter_rank_vip_values);
			holder.privilege = (TextView) view.findViewById(R.id.adapter_rank_vip_privilege);
			
			view.setTag(holder) ;
			
		} else holder = (RankVipHolder) view.getTag() ;
		
		RankVipResultInfo vip = vips.get(position) ;
		
		// The image address is the image base URL followed by the level's relative path.
		String url = AppUtils.getImageBaseUrl() + vip.getLevelImgPath() ;
		
		// Glide ties the load to the activity's lifecycle, and loading into a recycled icon
		// replaces the request made for its previous row.
		Glide.with(activity).load( url ).into( holder.icon ) ;
		
		// Concatenation always passes a String, so setText shows the value as text and never reads
		// an int as a resource id.
		holder.values.setText( "" + vip.getExp()) ;
		holder.privilege.setText( vip.getPrivilege() ) ;
		
		return view;
		
	}
	
	/**
	 * VIP等级列表项的控件
	 *
	 */
	private class RankVipHolder {
		ImageView icon ;
		TextView values ;
		TextView privilege ;
	}

}
