package com.zalralix.ebkit.view.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalralix.ebkit.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks for a destination email address and hands it to the listener only if it passes
 * isEmailValid.
 */
public class GetEmailRelayFragment extends DialogFragment {
    Unbinder unbinder;

    @BindView(R.id.sent_to_email)
    EditText sentToEmail;
    @BindView(R.id.cancelbtn)
    Button cancelbtn;
    @BindView(R.id.sendbtn)
    Button sendbtn;

    private EmailInteractionListener emailInteractionListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_getrelay_email, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isEmailValid(sentToEmail.getText().toString())) {
                    //valid
                    if (emailInteractionListener != null) {
                        emailInteractionListener.onEmailRecieved(sentToEmail.getText().toString());
                        dismiss();
                    }
                } else {
                    Toast.makeText(getContext(), "Enter valid email", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        /**
         * Email format: A valid email address will have following format:
         * [\\w\\.-]+: Begins with word characters, (may include periods and hypens).
         * @: It must have a '@' symbol after initial characters.
         * ([\\w\\-]+\\.)+: '@' must follow by more alphanumeric characters (may include hypens.).
         *                  This part must also have a "." to separate domain and subdomain names.
         * [A-Z]{2,4}$ : Must end with two to four alaphabets.
         * (This will allow domain names with 2, 3 and 4 characters e.g pa, com, net, wxyz)
         */

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; this must run once per onCreateView.
        unbinder.unbind();
    }

    public void setEmailInteractionListener(EmailInteractionListener emailInteractionListener) {
        this.emailInteractionListener = emailInteractionListener;
    }

    public interface EmailInteractionListener {
        public void onEmailRecieved(String email);
    }
}
