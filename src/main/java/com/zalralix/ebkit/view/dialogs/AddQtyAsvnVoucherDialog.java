/*
 * Shows one SlipData row in a dialog where the user enters a received quantity or deletes the row.
 * The caller must call setData, and normally setAddQtyListener, before the view is created.
 * onCreateView binds the views, and onViewCreated fills them from slipData and wires the buttons.
 * On Add, the typed text is stored on the row, the row is saved and passed with its position to
 * the listener, and the dialog closes. onDestroyView releases the bindings.
 */
package com.zalralix.ebkit.view.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.SlipData;
import com.zalralix.ebkit.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddQtyAsvnVoucherDialog extends DialogFragment {
    @BindView(R.id.product_img)
    CircleImageView productImg;
    @BindView(R.id.product_number)
    TextView productNumber;
    @BindView(R.id.edt_add_qty)
    EditText edtAddQty;
    @BindView(R.id.add_quantity)
    Button addQuantity;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.product_qty)
    TextView productQty;
    @BindView(R.id.product_desc)
    TextView productDesc;
    @BindView(R.id.delete_quantity)
    Button deleteQuantity;
    private SlipData slipData;
    Unbinder unbinder;
    /**
     * Caller-supplied position of the row; it is passed back unchanged in both listener callbacks.
     */
    private int pos;
    private AddQtyInterfaceListener addQtyListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_qty_asn_voucher_item, container, false);
        // The title bar is dropped here because window features must be requested before the
        // dialog's content is attached, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The Unbinder is kept so onDestroyView can clear the view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system, e.g. on rotation, setData has not been called: there is no row
        // to show, so the dialog closes.
        if (slipData == null) {
            dismiss();
            return;
        }
        productNumber.setText("Product No: " + slipData.getItem_no());
        productDesc.setText(slipData.getDescription1());
        productQty.setText("Qty : " + slipData.getQty());
        // Delete is offered only for rows added manually; for other rows the button stays hidden.
        if (!slipData.getAddedManually()) {
            deleteQuantity.setVisibility(View.GONE);
        }

        // The URL comes from the item number and the value 150 passed to buildImageURL; the same
        // not-found icon shows while loading and if loading fails.
        Picasso.get().load(Utils.buildImageURL(slipData.getItem_no(), 150)).placeholder(R.mipmap.ic_not_found).error(R.mipmap.ic_not_found).into(productImg);
        addQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String qty = edtAddQty.getText().toString();
                // Only empty input is rejected; any other text is stored as a String exactly as
                // typed.
                if (qty.isEmpty()) {
                    showSnackbar("Please Enter quantity");
                } else {
                    // With no listener set, Add does nothing: the row is not saved and the dialog
                    // stays open.
                    if (addQtyListener != null) {
                        // The row is updated and saved before the listener runs, so the callback
                        // receives the saved row.
                        slipData.setRecieved_qty(qty);
                        slipData.save();
                        addQtyListener.onAddQtyReceived(slipData, pos);
                        dismiss();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        deleteQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete only hands the row and position to the listener; this dialog neither
                // changes nor saves the row.
                addQtyListener.onDeleteItem(slipData, pos);
                dismiss();
            }
        });


    }

    /**
     * Shows the text on the dialog's root view; getView() is only non-null while the view exists,
     * which holds inside the click handlers.
     */
    private void showSnackbar(String errorResId) {
        Snackbar.make(getView(), errorResId, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Must be called before the view is created; otherwise onViewCreated finds no row and
     * dismisses.
     */
    public void setData(SlipData slipData, int pos) {
        this.slipData = slipData;
        this.pos = pos;
    }

    public void setAddQtyListener(AddQtyInterfaceListener listener) {
        this.addQtyListener = listener;
    }

    /**
     * Both callbacks receive the same row and position that were given to setData.
     */
    public interface AddQtyInterfaceListener {
        public void onAddQtyReceived(SlipData slipData, int pos);

        void onDeleteItem(SlipData slipData, int pos);
    }
}
