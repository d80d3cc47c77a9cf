/*
 * Shows the ASN vouchers for the user's selected store in a RecyclerView. Each time the fragment
 * resumes it sets the toolbar title, clears the list, shows a progress notice and posts a request
 * event carrying the store code. The bus delivers the reply to onAsvnListRecieved, which rebuilds
 * the adapter from the result. Tapping a voucher opens AsvnVoucherProductsActivity with that
 * voucher's data.
 */
package com.zalralix.ebkit.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.adapters.AsvnVouchersAdapter;
import com.zalralix.ebkit.events.AsvnVoucherEvent;
import com.zalralix.ebkit.events.AsvnVoucherResultEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class AsnVouchersListFragment extends BaseFragment implements AsvnVouchersAdapter.OnItemClickListener {

    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.asn_list)
    RecyclerView asnList;
    /**
     * Unbinder returned by ButterKnife in onCreateView, which onDestroyView uses to release the
     * bound views.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asn_vouchers, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);




    }

    private void getAsvnList() {
        showProgressNotification(R.string.progress_wait);
        ArrayList<AsvnVoucherResultEvent.Data> images = new ArrayList<>();
        // An empty adapter is set first, so rows from an earlier load are cleared while the new
        // request is pending.
        setAdapter(images);
        AsvnVoucherEvent event = new AsvnVoucherEvent(getActivity());
        event.changeStatus(1);
        // The store code comes from the saved preference "user_selected_store_code"; the request
        // is posted with status 1.
        event.setStoreid(PrefsManager.getStringValue(getActivity(), "user_selected_store_code"));

        EbkitApp.bus().post(event);
    }

    @Subscribe
    public void onAsvnListRecieved(AsvnVoucherResultEvent event){
        // The progress notice is dismissed for every status, including ones the switch does not
        // handle.
        dismissProgressNotification();
        switch (event.getStatus()){
            case 3:
                // Unchecked cast: the result data is assumed to be an ArrayList of voucher data.
                ArrayList<AsvnVoucherResultEvent.Data> images = (ArrayList<AsvnVoucherResultEvent.Data>) event.getData();
                setAdapter(images);
                break;
            case 4:
                // For status 4 the list is shown empty.
                ArrayList<AsvnVoucherResultEvent.Data> nodata = new ArrayList<>();
                setAdapter(nodata);
                // TODO show something if there is no data.
                break;
        }
    }

    private void setAdapter(ArrayList<AsvnVoucherResultEvent.Data> images) {

        // A new adapter is built on each call, with this fragment as its click listener.
        AsvnVouchersAdapter adapter = new AsvnVouchersAdapter(images, this);
        asnList.setAdapter(adapter);

    }
    @Override
    public void onResume() {
        super.onResume();
        ((DrawerActivity) getActivity()).getSupportActionBar().setTitle("ASN Vouchers");
        // Reloading on every resume refreshes the list after returning from the voucher products
        // screen.
        getAsvnList();
    }

    private void showProgress() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgress() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are nulled after the view is destroyed; unbinding twice would throw.
        unbinder.unbind();
    }

    @Override
    public void onItemClicked(AsvnVoucherResultEvent.Data data) {
        Intent intent = new Intent(getContext(),AsvnVoucherProductsActivity.class);
        // The voucher is passed as the "data" extra, which requires the Data type to be
        // Serializable or Parcelable.
        intent.putExtra("data",data);
        startActivity(intent);
    }
}
