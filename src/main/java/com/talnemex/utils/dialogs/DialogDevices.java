/*
 * Shows a non-cancelable single-choice list of device names, titled with the devices-limit string,
 * and lets the user pick one to remove. Names, ids, a base URL and the selected row arrive as
 * arguments and are saved under the same bundle keys, so initFields serves both setArguments and
 * onCreate. Pressing Remove sends a delete request for the chosen id and then a reload of the
 * account page. Remove stays disabled until a row is picked.
 */
package com.talnemex.utils.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.Util;

import java.net.URL;
import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------

public class DialogDevices extends BaseDialogAuth implements DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener {

    //----------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------

    // Empty constructor required for dialog fragment.
    public DialogDevices() {
    }

    //----------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------

    final private String mParentUrl = ApplicationBase.getInstance().getAccountXmlUrl();

    //----------------------------------------------------------------------------
    // Variables and objects
    //----------------------------------------------------------------------------


    // UI elements
    private ListView mDeviceList;

    private String mMessage;
    // Status
    private ArrayList<String> mDevices;
    /**
     * Parallel to mDevices: the id at index i belongs to the name shown in row i, and onClick
     * looks it up by the selected row.
     */
    private ArrayList<String> mDeviceIds;

    /**
     * Hides the inherited String mBaseUrl; every use in this class means this URL, read from the
     * "url" key.
     */
    private URL mBaseUrl;

    /**
     * Selected row, with -1 meaning none; Remove is enabled only when it is 0 or more.
     */
    private int mSelectedPosition;

    //----------------------------------------------------------------------------
    // Overridden methods
    //----------------------------------------------------------------------------

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Fields are filled as soon as arguments are set, so they are ready before onCreate and
        // onCreateDialog run.
        initFields(args);
    }

    /**
     * requesting server to remove device.
     */
    private void deleteDevice(String deviceId) {
        // Sent at once, with no delay: the url is Util.convertUrl applied to mBaseUrl and
        // "/devices/" plus the id, with getPar 0, postPar 0 and reqMethod 1.
        Intent intent = new Intent(".page_send_url");
        intent.putExtra("url", Util.convertUrl(mBaseUrl, "/devices/" + deviceId));
        intent.putExtra("getPar", 0);
        intent.putExtra("postPar", 0);
        intent.putExtra("reqMethod", 1);
        ApplicationBase.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    @Override
    // This method is overridden to create dialog for our fragment.
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Start from creating builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get layout inflater.
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate our layout to view.
        View view = inflater.inflate(R.layout.devices_dialog, null);
        mDeviceList = (ListView) view.findViewById(R.id.deviceList);

        // Rows show the names in mDevices; if no ids were supplied no adapter is set and the list
        // stays empty.
        if (mDeviceIds != null) {
            ArrayAdapter<String> installedFilesAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_single_choice, android.R.id.text1,
                    mDevices);
            mDeviceList.setAdapter(installedFilesAdapter);
        }
        mDeviceList.setOnItemClickListener(this);

        // set selection
        if (mSelectedPosition > 0) {
            // Row 0 is already at the top and -1 means no choice, so only later rows need
            // scrolling into view.
            mDeviceList.setSelection(mSelectedPosition);
        }

        // Build our dialog
        builder.setCancelable(false).setTitle(
                getActivity().getResources().getString(R.string.devices_limit_exceeded))
                .setNeutralButton(R.string.remove, this).setView(view);

        // Create an instance.
        AlertDialog dialog = builder.create();
        // Return it.

        return dialog;
    }

    /**
     * Only the neutral Remove button routes here. The delete is posted to run on a later pass of
     * the handler's loop, and sendUrl sends the reload about 100 ms later, so the delete is queued
     * first. Example: with row 2 picked, the delete goes out for mDeviceIds.get(2).
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // sending selected device to server to delete
        if (mSelectedPosition >= 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deleteDevice(mDeviceIds.get(mSelectedPosition));
                }
            });

            // reload the account page
            sendUrl(mParentUrl.toString(), false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Tapping any row gives a position of 0 or more, so after a tap Remove is always enabled.
        mSelectedPosition = position;
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL)
                .setEnabled(mSelectedPosition >= 0);
    }

    /**
     * Written under the same keys initFields reads, so a recreated instance rebuilds the same
     * list, URL and selection.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", mMessage);
        outState.putStringArrayList("devices", mDevices);
        outState.putSerializable("url", mBaseUrl);
        outState.putStringArrayList("device_id", mDeviceIds);
        outState.putInt("id", mSelectedPosition);
    }

    @Override
    // This method is overridden to initialize dialog on fragment creation.
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore fields from saved state.
        mSelectedPosition = -1;
        // The selection is reset before restoring, so a row stays selected only if saved state
        // carries "id". With no saved state initFields changes nothing, and the values from
        // setArguments stay in place.
        initFields(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog's buttons exist once it is showing, so Remove's enabled state is reapplied
        // here after a restore.
        if (getDialog() != null) {
            // make it non-cancelable (e.g. by clicking off area)
            getDialog().setCancelable(false);

            ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(
                    mSelectedPosition >= 0);
        }
    }

    /**
     * A null bundle leaves every field unchanged; a bundle without "id" gives -1.
     */
    private void initFields(Bundle bundle) {
        if (bundle != null) {
            mMessage = bundle.getString("message");
            mDevices = bundle.getStringArrayList("devices");
            mBaseUrl = (URL) bundle.get("url");
            mDeviceIds = bundle.getStringArrayList("device_id");
            mSelectedPosition = bundle.getInt("id", -1);
        }
    }
}
