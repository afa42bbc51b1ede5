/*
 * Feeds a ListView with bed devices, showing each device's name and a connection status. A row
 * reads connected, in blue, only when its model equals the selected device and that selected
 * device reports itself connected. Every other row reads not connected, in gray. The list and the
 * selection are replaced through setters that do not notify the view, so callers call
 * notifyDataSetChanged afterwards.
 */
package com.solvimex.bedding.rizeii.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvimex.bedding.rizeii.R;
import com.solvimex.bedding.rizeii.model.OREBedModel;

import java.util.List;

public class BleDeviceAdapter extends BaseAdapter {

    private List<OREBedModel> datas;
    private Context mContext;
    private OREBedModel selectedDevice;

    public BleDeviceAdapter(Context context, List<OREBedModel> devices, OREBedModel selectedDevice){
        this.datas = devices;
        this.mContext = context;
        this.selectedDevice = selectedDevice;
    }

    public void setDatas(List<OREBedModel> datas) {
        this.datas = datas;
    }

    public void setSelectedDevice(OREBedModel selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public OREBedModel getSelectedDevice() {
        return selectedDevice;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any scan data
        // exists.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if(convertView == null){
            // Inflating with no parent gives the row no layout params, so the next line sets full
            // width and a height from a dimension resource.
            convertView = View.inflate(mContext, R.layout.item_settings_device,null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int)(mContext.getResources().getDimension(R.dimen.setting_item_height))));
            // The holder is kept in the view's tag, so recycled rows skip findViewById.
            holder = new ViewHolder();
            holder.devStatus = convertView.findViewById(R.id.item_device_status);
            holder.devName = convertView.findViewById(R.id.item_device_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        OREBedModel device = datas.get(position);
        // The status is reset first because a recycled row may still carry the blue connected
        // state of the device it showed before.
        holder.devStatus.setText(R.string.setting_not_connected);
        holder.devStatus.setTextColor(mContext.getResources().getColor(R.color.colorGray));
        if(selectedDevice != null){
            // Equality alone is not enough: a selected device that has dropped its connection
            // still shows as not connected.
            if(device.equals(selectedDevice) && selectedDevice.isConnected()){
                holder.devStatus.setText(R.string.setting_connected);
                holder.devStatus.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
            }else{
                holder.devStatus.setText(R.string.setting_not_connected);
                holder.devStatus.setTextColor(mContext.getResources().getColor(R.color.colorGray));
            }
        }

        // A device with a null name is shown as "Unnamed".
        holder.devName.setText(device.getName() == null ? "Unnamed" : device.getName());

        return convertView;
    }

    class ViewHolder{
        TextView devStatus;
        TextView devName;
    }
}
