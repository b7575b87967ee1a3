/*
 * Wraps the phone's default Bluetooth adapter for an Activity: it checks whether the adapter is
 * on, asks the user to turn it on, or switches it off. openBlueTools launches the system enable
 * request under a private request code. The host Activity must forward its onActivityResult here
 * so that the registered OnBlueToolsOpenListen hears of success or failure.
 */
package com.dh.bluetoothlock.libtest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class BluetoothTools{

	public Activity context;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Tags the enable request so that onActivityResult can ignore results that belong to other
	 * requests.
	 */
	private int requestCode = 3246;
	OnBlueToolsOpenListen listen;
	
	public interface OnBlueToolsOpenListen{
		void onSusscess();
		void onFailed();
	}
	
	public BluetoothTools(Activity context) {
		super();
		this.context = context;
	}
	
	/**
	 * <说明>: 打开蓝牙<br/>					
	 * 
	 * @return 蓝牙是否已开启
	 */
	public boolean openBlueTools(){
		// Returns true only when the adapter was already on. When it was off, the outcome arrives
		// later through onActivityResult, so false here means either pending or no hardware.
		boolean isOpen = false;
		// 获取蓝牙设配，若无设备则提示
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(context, "本机没有找到蓝牙硬件或驱动！",
					Toast.LENGTH_SHORT).show();
		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				// Intent创建，openBt开启蓝牙
				Intent mIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Shows the system enable dialog to the user and also calls enable() directly, so
				// the answer the listener receives reflects the dialog result.
				context.startActivityForResult(mIntent, requestCode);
				mBluetoothAdapter.enable();
			} else {
				isOpen = true;
			}
		}
		return isOpen;
	}
	
	public boolean isEnabled(){
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
	}
	
	/**
	 * <说明>: 关闭蓝牙<br/>					
	 * 
	 * @return 是否找到蓝牙适配器
	 */
	public boolean closeBlueTools(){
		boolean isClose = false;
		// 获取蓝牙设配，若无设备则提示
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(context, "本机没有找到蓝牙硬件或驱动！",
					Toast.LENGTH_SHORT).show();
		} else {
			if (mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.disable();
			}
			// True means an adapter exists, whether or not it was on; disable() is called only
			// when the adapter is enabled.
			isClose = true;
		}
		return isClose;
	}

	public Context getContext() {
		return context;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(this.requestCode == requestCode){
			if(resultCode == Activity.RESULT_OK){
				if(listen != null)listen.onSusscess();
			}else{
				if(listen != null)listen.onFailed();
			}
		}
	}

	public OnBlueToolsOpenListen getListen() {
		return listen;
	}

	/**
	 * Returns this so the listener can be chained onto the constructor call.
	 */
	public BluetoothTools setListen(OnBlueToolsOpenListen listen) {
		this.listen = listen;
		return this;
	}
	
	
	
	
}
