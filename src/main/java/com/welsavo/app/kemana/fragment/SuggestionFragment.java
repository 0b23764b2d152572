/*
 * Form page with e-mail and message fields and a send button. onCreate marks SUGGESTION as the
 * current page and sets the title. onCreateView finds the fields and hooks the button, which
 * passes both texts as typed, with the feedback URL from resources, to FeedbackUtils.sendFeedback.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.utils.CurrentPage;
import com.welsavo.chocosdk.utils.FeedbackUtils;

/**
 * Sends the user's e-mail and message to the feedback form.
 */
public class SuggestionFragment extends ActivityBaseFragment {

    /**
     * Fields, so the click listener reads the text as it is at the moment of the tap.
     */
    private EditText editTextEmail, editTextMessage;

    public static SuggestionFragment newInstance() {
        return new SuggestionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DMHomeActivity) activity).backFragmentSetCurrentPage(((DMHomeActivity) activity).currentPage = CurrentPage.SUGGESTION);
        setActionBarTitle(getString(R.string.suggestion));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggestion, container, false);
        editTextEmail = (EditText) view.findViewById(R.id.edittext_email);
        editTextMessage = (EditText) view.findViewById(R.id.edittext_message);
        view.findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked here: empty fields go as empty strings, and every tap sends
                // again.
                FeedbackUtils.sendFeedback(getActivity(), getString(R.string.feedback_url),
                        editTextEmail.getText().toString(), editTextMessage.getText().toString());
            }
        });
        return view;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void onAnimationStart() {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
}
