/*
 * Shows one bug ticket's discussion thread and lets the signed-in user add a post through a
 * full-screen dialog. The ticket comes in the fragment arguments and fills the conversation
 * adapter. Its default answer decides whether a closed panel with a rating bar is shown or the
 * new-post button. The dialog collects a comment, an action type and, depending on the type, a
 * ready answer or a unit, plus an optional single attachment that is uploaded as soon as it is
 * picked. Submit validates through addTicketRequest, sends through the ticket repository, and on
 * answer either marks the ticket answered locally or appends a locally built discussion. Audio and
 * recording callbacks from MediaFragment keep list playback and the recorder controls in step.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.ticket;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.skyfishjy.library.RippleBackground;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.UserRes;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.model.reponse.GetTicketDetailsRes;
import ir.ac.rentatro.ticket.model.reponse.KeyValueResponse;
import ir.ac.rentatro.ticket.model.request.AddTicketRequest;
import ir.ac.rentatro.ticket.model.request.AnswerRateRequest;
import ir.ac.rentatro.ticket.repository.CommonRepository;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.TicketRepository;
import ir.ac.rentatro.ticket.utils.DateUtils;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.utils.Utils;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.custom.SimplePopupView;
import ir.ac.rentatro.ticket.view.fragments.MediaFragment;
import ir.ac.rentatro.ticket.view.fragments.bug.adapter.BugConversationAdapter;
import ir.ac.rentatro.ticket.viewrepository.media.audio.IAudio;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Extends MediaFragment for attaching and recording and registers itself as its MediaListener, so
 * picked files arrive in onFilesReceived and recording changes arrive in onRecording; audio state
 * events reach onAudioState through the EventBus subscription.
 */
public class BugConversationFragment extends MediaFragment implements MediaFragment.MediaListener {
    private View MainView;
    private TicketRepository ticketRepository;
    private CommonRepository commonRepository;
    /**
     * The ticket being shown; its default answer and answer rate are changed in place after a
     * rating or a successful ready-answer post, and initDefaultAnswer reads them back to redraw
     * the closed panel.
     */
    private GetTicketDetailsRes.Data ticketData;
    private UserRes.User user;
    /**
     * Holds the last request built on submit; the addComment callback reads this field when the
     * answer arrives, not a copy taken at submit time.
     */
    private AddTicketRequest addTicketRequest = new AddTicketRequest();
    private Dialog dialog;
    private EditText edtDesc;
    private SimplePopupView popupActions;
    private SimplePopupView popupAnswers;
    private SimplePopupView popupUnits;
    private View loadingAttach, layoutAnswers, layoutUnits;
    private FloatingActionButton fab;
    private TextView txtName, txtNationalCode;
    /**
     * The picked file and the server name returned for it are set together on a successful upload,
     * and cleared together on failure, on an empty pick and when the dialog data is cleared.
     */
    private MediaFile attachFile;
    /**
     * fileUploadingStatus is null when nothing was picked, "pending" while an upload runs, then
     * "done" or "failed"; addTicketRequest refuses to build while it holds anything other than
     * null or "done".
     */
    private String fileUploadingStatus, attachFileName;
    private BugConversationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The signed-in user is read once here and used for the dialog header and the request's
        // user id.
        user = PreferencesUtil.newInstance().user().getUser();
        // The fragment needs arguments holding the ticket as a parcelable under "conversation";
        // initView and initDefaultAnswer use it without a null check.
        ticketData = getArguments().getParcelable("conversation");
        ticketRepository = new TicketRepository();
        commonRepository = new CommonRepository();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in MainView because initDefaultAnswer finds its views through it, including when it
        // runs again after a ready answer is posted.
        MainView = inflater.inflate(R.layout.fragment_bug_conversation, container, false);
        return MainView;
    }

    @Override
    public void initView(View v) {
        // fab is looked up first because initNewPostDialog attaches its click listener and
        // initDefaultAnswer sets its visibility.
        fab = v.findViewById(R.id.btn_new_post);

        RecyclerView recyclerConversation = v.findViewById(R.id.recycler_bug_conversation);
        // The adapter gets the ticket's own discussion list; posts made later are added through
        // adapter.addItem.
        adapter = new BugConversationAdapter((MainActivity) getActivity(), ticketData.getTicketDiscussions());
        recyclerConversation.setAdapter(adapter);
        // The dialog is built once here and reused for every new post; its popups start loading
        // their data now.
        initNewPostDialog();

        // Single-choice picking goes with onFilesReceived, which only uploads the first file of a
        // pick.
        setSingleChoiceMedia(true);
        setOnMediaListener(this);

        initDefaultAnswer();

    }

    /**
     * Shows the closed panel when the ticket has a default answer and then hides the new-post
     * button, so no further post can be started; otherwise it hides the panel and shows the
     * button. The rating listener is set on each call, replacing the one set before.
     */
    private void initDefaultAnswer() {
        View layoutDefaultAnswers = MainView.findViewById(R.id.layout_default_answer);
        TextView txtDateClosed = MainView.findViewById(R.id.txt_date_closed);
        TextView txtDefaultAnswer = MainView.findViewById(R.id.txt_default_answer);
        AppCompatRatingBar ratingBar = MainView.findViewById(R.id.rating);

        if (ticketData.getTicketDefaultAnswer() != null) {
            GetTicketDetailsRes.TicketDefaultAnswer defaultAnswer = ticketData.getTicketDefaultAnswer();
            layoutDefaultAnswers.setVisibility(View.VISIBLE);
            // A missing creation date leaves the date text empty instead of passing null to the
            // Jalali conversion.
            txtDateClosed.setText(defaultAnswer.getCreationDate() != null ? DateUtils.convertServerDate2Jalali(defaultAnswer.getCreationDate()).dateTimePrint() : "");
            txtDefaultAnswer.setText(defaultAnswer.getTitle());
            // With no stored rate the bar shows 1; a posted ready answer stores the first saved
            // rating, so the bar then shows that rating's value.
            ratingBar.setRating(ticketData.getTicketAnswerRate() == null ? 1 : ticketData.getTicketAnswerRate().getValue());

            fab.setVisibility(View.GONE);
        } else {
            layoutDefaultAnswers.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
                // Ratings set from code, as by setRating above, also reach this listener; only a
                // change made by the user goes on to be saved.
                if (!fromUser) return;
                // The float rating is truncated to match the integer values of the stored ratings,
                // e.g. 3.5 becomes 3.
                int ratingValue = (int) ratingBar.getRating();
                List<BasicApiResponse> ratings = PreferencesUtil.newInstance().ratings();
                BasicApiResponse rate = null;

                // The first stored rating with that value is used; with none, the user gets a
                // toast and nothing is sent.
                for (BasicApiResponse rating : ratings)
                    if (rating.getValue() == ratingValue) {
                        rate = rating;
                        break;
                    }

                if (rate == null) {
                    Utils.toast(R.string.no_data);
                    return;
                }

                // The chosen rating is copied into the ticket first; setAnswerRates takes no
                // callback, so this local rate stays set whatever the server replies.
                GetTicketDetailsRes.TicketAnswerRate answerRate = new GetTicketDetailsRes.TicketAnswerRate();
                answerRate.setId(rate.getId());
                answerRate.setValue(rate.getValue());
                answerRate.setTitle(rate.getTitle());

                ticketData.setTicketAnswerRate(answerRate);

                // Sends the ticket id with the chosen rating's id, not its value.
                ticketRepository.setAnswerRates(new AnswerRateRequest()
                        .setRequestId(ticketData.getId())
                        .setAnswerRateId(rate.getId()));
            }
        });
    }

    /**
     * Resets the dialog for a new post: refills the user header, empties the description, forgets
     * any attachment and upload status so a later submit cannot reuse an earlier file, and calls
     * MediaFragment's clearAttaches.
     */
    private void clearDataNewPostDialog() {
        txtName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
        // The national-code title resource is a format string that receives the user's code.
        txtNationalCode.setText(String.format(Resources.string(R.string.national_code_title), user.getNationalCode()));

        edtDesc.getText().clear();

        attachFileName = null;
        attachFile = null;
        fileUploadingStatus = null;

        clearAttaches();
    }

    /**
     * Builds the full-screen new-post dialog once, binds its fields, starts loading its popups,
     * and wires close, submit and the floating button that opens it.
     */
    private void initNewPostDialog() {
        dialog = new Dialog(getActivity(), R.style.DialogFull);
        dialog.setContentView(R.layout.dialog_new_post);

        txtName = dialog.findViewById(R.id.txt_name);
        txtNationalCode = dialog.findViewById(R.id.txt_national_code);
        edtDesc = dialog.findViewById(R.id.edt_description);
        popupActions = dialog.findViewById(R.id.popup_action_types);
        layoutAnswers = dialog.findViewById(R.id.layout_answers);
        popupAnswers = dialog.findViewById(R.id.popup_answers);
        layoutUnits = dialog.findViewById(R.id.layout_units);
        popupUnits = dialog.findViewById(R.id.popup_units);
        loadingAttach = dialog.findViewById(R.id.loading_attach);

        Utils.showKeyboard(dialog.getWindow(), false);

        Button btnRecorder = dialog.findViewById(R.id.btn_recorder);
        Button btnFilePicker = dialog.findViewById(R.id.btn_file_pick);

        RippleBackground layoutRecording = dialog.findViewById(R.id.layout_recorder);
        RecyclerView recyclerAttaches = dialog.findViewById(R.id.recycler_attaches);
        TextView txtTimeRecording = dialog.findViewById(R.id.txt_time_recorder);

        // Action types and ready answers load asynchronously, each with its own spinner; units
        // come from preferences at once.
        loadActionTypes(dialog.findViewById(R.id.loading_action_types));
        loadDefaultAnswers(dialog.findViewById(R.id.loading_answers));
        loadUnits();
        initViewAttaches(btnFilePicker, recyclerAttaches);
        clearDataNewPostDialog();
        initRecorder(layoutRecording, btnRecorder, txtTimeRecording);

        Button btnClose = dialog.findViewById(R.id.btn_close);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                addTicketRequest = null;
                popupUnits.empty();
                popupActions.empty();
                popupAnswers.empty();
                clearDataNewPostDialog();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is rebuilt from the dialog on each press; a null result means a
                // check failed, and nothing is sent.
                addTicketRequest = addTicketRequest();
                if (addTicketRequest != null) {
                    // The callback does not inspect the response object; it updates the screen
                    // from the request that was sent.
                    ticketRepository.addComment(addTicketRequest, new ICallBackResponse<Object>() {
                        @Override
                        public void onGetResponse(Object response) {
                            // Action type 2 is a ready answer: the ticket gets a default answer
                            // dated now with the chosen answer's text and is redrawn by
                            // initDefaultAnswer, which shows the closed panel and hides the
                            // new-post button.
                            if (addTicketRequest.getActionTypeId() == 2) {

                                GetTicketDetailsRes.TicketDefaultAnswer defaultAnswer = new GetTicketDetailsRes.TicketDefaultAnswer();
                                defaultAnswer.setCreationDate(DateUtils.getNowGregorian().severDateTimePrint());
                                // popupAnswers is read when the answer arrives, so its selection
                                // at that moment supplies the title.
                                defaultAnswer.setTitle(popupAnswers.getSelectItem());
                                ticketData.setDefaultAnswerId(addTicketRequest.getDefaultAnswerId());
                                ticketData.setTicketDefaultAnswer(defaultAnswer);

                                GetTicketDetailsRes.TicketAnswerRate answerRate = new GetTicketDetailsRes.TicketAnswerRate();
                                // The new rate is the first rating in the list kept in
                                // preferences.
                                BasicApiResponse rate = PreferencesUtil.newInstance().ratings().get(0);
                                answerRate.setId(rate.getId());
                                answerRate.setValue(rate.getValue());
                                answerRate.setTitle(rate.getTitle());
                                ticketData.setTicketAnswerRate(answerRate);
                                initDefaultAnswer();
                            } else {
                                // Other types are shown as a new discussion built locally from the
                                // request and the attached file, without reloading the ticket.
                                GetTicketDetailsRes.TicketDiscussion discussion = addTicket2Discussion(addTicketRequest, attachFile);

                                adapter.addItem(discussion);
                            }
                        }
                    });
                    // On a refusal the dialog stays open with what was typed.
                    dialog.dismiss();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leftovers from an earlier post are cleared and adapter.resetAudio is called
                // before the dialog opens.
                clearDataNewPostDialog();
                adapter.resetAudio();
                dialog.show();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                adapter.resetAudio();
            }
        });
    }

    /**
     * Builds the request from the dialog. Returns null if the description is under 5 characters
     * after trimming (e.g. "  abc " gives 3), if no action type is chosen, if a ready answer has no
     * answer or a referral no unit chosen, or if an upload was started but is not "done".
     */
    private AddTicketRequest addTicketRequest() {
        AddTicketRequest request = new AddTicketRequest();
        request.setUserId(user.getId());
        request.setRequestId(ticketData.getId());

        String desc = edtDesc.getText().toString().trim();
        if (desc.length() < 5) {
            Utils.toast(R.string.min_chars_need);
            return null;
        } else request.setComment(desc);

        if (popupActions.getSelectedIndex() == -1) {
            Utils.toast(R.string.no_select_action_type);
            return null;
        } else {
            // The popup's tag holds the list loaded in loadActionTypes, in the same order as its
            // labels, so the selected index picks the entry whose value is the action type id.
            int type = ((List<KeyValueResponse>) popupActions.getTag()).get(popupActions.getSelectedIndex()).getValue();
            request.setActionTypeId(type);

            if (type == 2) {// پاسخ آماده
                if (popupAnswers.getSelectedIndex() == -1) {
                    Utils.toast(R.string.no_select_action_type);
                    return null;
                } else {
                    // Same pattern for answers: the tag is the list from loadDefaultAnswers, and
                    // only the chosen entry's id is sent.
                    BasicApiResponse defaultAnswers = ((List<BasicApiResponse>) popupAnswers.getTag()).get(popupAnswers.getSelectedIndex());
                    request.setDefaultAnswerId(defaultAnswers.getId());
                }
            }

            if (type == 3) {//واحد مربوطه
                if (popupUnits.getSelectedIndex() == -1) {
                    Utils.toast(R.string.no_unit);
                    return null;
                } else {
                    // For a unit both id and title are kept; the title is what later makes
                    // addTicket2Discussion add a unit reference.
                    BasicApiResponse unit = ((List<BasicApiResponse>) popupUnits.getTag()).get(popupUnits.getSelectedIndex());
                    request.setUnitSectionId(unit.getId());
                    request.setUnitSectionTitle(unit.getTitle());
                }
            }

            // A null status means nothing was picked, so the request goes out without an
            // attachment; "pending" or "failed" returns null with no toast.
            if (fileUploadingStatus != null) {
                if (fileUploadingStatus.equalsIgnoreCase("done")) {
                    if (attachFileName != null)
                        request.setAttachmentFileName(attachFileName);
                } else return null;
            }

            return request;
        }
    }

    /**
     * Builds the discussion entry a posted comment shows, without a server round trip: the author
     * comes from the stored user, type and comment from the request, and the creation date is now
     * in server format. Static, so it depends only on the request, the file and preferences.
     */
    public static GetTicketDetailsRes.TicketDiscussion addTicket2Discussion(AddTicketRequest addTicketRequest, MediaFile attachFile) {
        GetTicketDetailsRes.TicketDiscussion discussion = new GetTicketDetailsRes.TicketDiscussion();

        UserRes.User user = PreferencesUtil.newInstance().user().getUser();
        GetTicketDetailsRes.User user2 = new GetTicketDetailsRes.User();
        user2.setFirstName(user.getFirstName());
        user2.setLastName(user.getLastName());
        user2.setNationalCode(user.getNationalCode());
        discussion.setUser(user2);

        discussion.setDiscussionTypeId(addTicketRequest.getActionTypeId());
        discussion.setComment(addTicketRequest.getComment());
        discussion.setCreationDate(DateUtils.getNowGregorian().severDateTimePrint());

        if (attachFile != null) {

            GetTicketDetailsRes.TicketAttachment attach = new GetTicketDetailsRes.TicketAttachment();
            // The file type is the part of the MIME type after the slash, e.g. "image/jpeg" gives
            // "jpeg"; a MIME type without a slash makes this index throw.
            attach.setFileType(attachFile.getMimeType().split("/")[1]);
            // The address is the local path of the picked file, not the name the upload returned.
            attach.setFileAddress(attachFile.getPath());
            List<GetTicketDetailsRes.TicketAttachment> attaches = new ArrayList<>();
            attaches.add(attach);

            discussion.setTicketAttachments(attaches);
        }

        // In addTicketRequest a unit title is set only for type 3, so only those posts get a
        // reference to the unit.
        if (addTicketRequest.getUnitSectionTitle() != null) {

            List<GetTicketDetailsRes.TicketReference> references = new ArrayList<>();
            GetTicketDetailsRes.TicketReference reference = new GetTicketDetailsRes.TicketReference();
            reference.setUnitSection(new GetTicketDetailsRes.UnitSection()
                    .setId(addTicketRequest.getUnitSectionId())
                    .setTitle(addTicketRequest.getUnitSectionTitle()));
            references.add(reference);

            discussion.setTicketReferences(references);
        }


        return discussion;
    }

    /**
     * Loads action types into popupActions and sets what a pick reveals; a null or empty list
     * hides the spinner but leaves the popup without data or tag.
     */
    private void loadActionTypes(final View loading) {
        loading.setVisibility(View.VISIBLE);
        ticketRepository.getAllActionTypes(new ICallBackResponse<List<KeyValueResponse>>() {
            @Override
            public void onGetResponse(List<KeyValueResponse> list) {
                loading.setVisibility(View.INVISIBLE);
                if (list != null && !list.isEmpty()) {
                    popupActions.setData(KeyValueResponse.getKeys(list));
                    // The full list is kept as the tag so addTicketRequest and the click listener
                    // can map a position back to its value.
                    popupActions.setTag(list);
                }
            }
        });

        popupActions.setOnItemClickListener(new SimplePopupView.IItemClick() {
            @Override
            public void onItemClickListener(int position) {
                List<KeyValueResponse> data = (List<KeyValueResponse>) popupActions.getTag();
                int value = data.get(position).getValue();
                // Both sub-sections are hidden first so a new pick never leaves the other one
                // open; value 1, a plain reply, shows neither.
                layoutAnswers.setVisibility(View.GONE);
                layoutUnits.setVisibility(View.GONE);

                if (value == 1) {// پاسخ

                } else if (value == 2) {// پاسخ آماده
                    layoutAnswers.setVisibility(View.VISIBLE);
                } else if (value == 3) {// واحد مربوطه
                    layoutUnits.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Ready answers are requested for the ticket's error type, passed as text, e.g. error type 7
     * becomes "7".
     */
    private void loadDefaultAnswers(final View loading) {
        loading.setVisibility(View.VISIBLE);
        ticketRepository.getDefaultAnswersOfQuestion(new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> list) {
                loading.setVisibility(View.INVISIBLE);
                if (list != null && !list.isEmpty()) {
                    popupAnswers.setData(BasicApiResponse.getListString(list));
                    popupAnswers.setTag(list);
                }
            }
        }, "" + ticketData.getErrorTypeId());
    }

    /**
     * Units come synchronously from preferences, so this popup has data before the dialog is first
     * opened.
     */
    private void loadUnits() {
        List<BasicApiResponse> units = PreferencesUtil.newInstance().units();
        popupUnits.setData(BasicApiResponse.getListString(units));
        popupUnits.setTag(units);
    }

    @Subscribe
    @Override
    public void onAudioState(IAudio.AudioSTATE state) {
        // A STOP event resets audio in the conversation list and any other state refreshes its
        // rows; notifyMediaAdapter from MediaFragment then runs in every case.
        if (state == IAudio.AudioSTATE.STOP)
            adapter.resetAudio();
        else
            adapter.notifyChild();


        notifyMediaAdapter();
    }

    @Override
    public void onRecording(boolean isRecording) {
        // While recording, the other dialog controls slide out to the left and are hidden at the
        // end; when recording stops they slide back in from the right and stay visible.
        final View layoutRecording = dialog.findViewById(R.id.layout_others_recording);
        Animation slide = AnimationUtils.loadAnimation(getActivity(), isRecording ? R.anim.slide_out_left : R.anim.slide_in_right);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutRecording.setVisibility(isRecording ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // fillAfter keeps the last frame, so a slid-out layout stays off screen instead of jumping
        // back before GONE is applied.
        slide.setFillAfter(true);
        // A hidden layout draws no animation, so it is shown before it slides back in.
        layoutRecording.setVisibility(View.VISIBLE);
        layoutRecording.startAnimation(slide);
    }

    @Override
    public void onFilesReceived(List<MediaFile> files) {

        // Only the first file is uploaded; the status stays "pending" until the callback, so
        // addTicketRequest refuses to submit meanwhile.
        if (files != null && !files.isEmpty()) {
            loadingAttach.setVisibility(View.VISIBLE);
            fileUploadingStatus = "pending";
            commonRepository.uploadFile(new ICallBackResponse<String>() {
                @Override
                public void onGetResponse(String fileName) {
                    loadingAttach.setVisibility(View.INVISIBLE);
                    // A null name means the upload failed; file and name are dropped so nothing
                    // stale is attached.
                    if (fileName == null) {
                        Utils.toast(R.string.failed_upload);
                        attachFileName = null;
                        attachFile = null;
                        fileUploadingStatus = "failed";
                    } else {
                        Utils.toast(R.string.success_upload);
                        attachFileName = fileName;
                        // The file is stored only once its upload succeeded, so attachFile and
                        // attachFileName always refer to the same upload.
                        attachFile = files.get(0);
                        fileUploadingStatus = "done";
                    }
                }
            }, files.get(0));
        } else {
            // A null or empty pick clears any earlier attachment, as if nothing had been picked.
            fileUploadingStatus = null;
            attachFileName = null;
            attachFile = null;
        }
    }
}
