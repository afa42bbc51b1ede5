/*
 * Shows the device settings screen and acts as the passive view for the settings presenter.
 * onCreate binds the views, creates the presenter, hands it this activity and registers it as a
 * lifecycle observer, so the presenter's resume and destroy hooks drive scanning. List taps go to
 * connectDevice and pull-to-refresh goes to startScan. The presenter then calls back here to
 * update the list, show a progress overlay, toasts and dialogs, or open system screens. The
 * permission request code 2333 is shared between requestPermission and onRequestPermissionsResult.
 */
package com.solvimex.bedding.rizeii.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.solvimex.bedding.rizeii.R;
import com.solvimex.bedding.rizeii.model.OREBedModel;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class SettingActivity extends AppCompatActivity implements SettingContract.View{

    @BindView(R.id.settings_list_device)
    protected ListView deviceList;
    @BindView(R.id.settings_layout_refresh)
    protected SwipeRefreshLayout refreshLayout;

    protected BleDeviceAdapter adapter;
    SettingContract.Presenter presenter;

    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // This must run before initView, because it fills deviceList and refreshLayout, which
        // initView dereferences.
        ButterKnife.bind(this);
        presenter = new SettingPresenter();
        // The view is bound before the observer is added, because the presenter's ON_RESUME
        // handler uses the view right away.
        presenter.bind(this);
        getLifecycle().addObserver(presenter);
        initView();
    }

    private void initView(){

        // The adapter starts with no list and a count of zero until the presenter calls
        // refreshList.
        adapter = new BleDeviceAdapter(this, null,null);

        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed straight through, and the presenter ignores positions
                // outside its own list.
                presenter.connectDevice(position);
            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.startScan();
            }
        });

        kProgressHUD = KProgressHUD.create(this);
        // The overlay cannot be cancelled by the user, so it stays up until showLoading(false)
        // arrives from a connect or scan callback.
        kProgressHUD.setCancellable(false);

    }

    @OnClick(R.id.settings_btn_close)
    public void onCloseClick(){
        finish();
    }

    @Override
    public void refreshList(List<OREBedModel> devices, OREBedModel selectedDevice) {
        // The adapter keeps this list object itself, so later changes the presenter makes to it
        // appear on the next notify.
        adapter.setDatas(devices);
        adapter.setSelectedDevice(selectedDevice);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(boolean show) {
        if(show){
            kProgressHUD.show();
        }else{
            kProgressHUD.dismiss();
        }
    }

    @Override
    public void showMsg(String msg) {
        Toasty.normal(this,msg).show();
    }

    @Override
    public void startRefreshAnimation(boolean start) {
        refreshLayout.setRefreshing(start);
    }

    @Override
    public void requestPermission(String permissions[]) {
        // 2333 is the code onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(
                this,
                permissions,
                2333
        );
    }

    @Override
    public void requestLocation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tips");
        builder.setMessage("We need open location to work.");
        // OK only closes the dialog.
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK is set on this intent before launching the location settings screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.show();

    }

    @Override
    public void enableBluetooth() {
        Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        bluetoothIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(bluetoothIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 2333){
            // One dialog is shown for each denied permission, so two denials produce two stacked
            // dialogs. Nothing here restarts the scan.
            for(int i=0;i<permissions.length;i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Tips");
                    builder.setMessage("We some permissions to work.");
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    @Override
    public Context getContext() {
        // The presenter uses this context for permission checks, system services and string
        // resources.
        return this;
    }
}
