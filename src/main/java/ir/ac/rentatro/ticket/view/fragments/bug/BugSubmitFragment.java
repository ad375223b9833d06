/*
 * Runs the bug-report ticket form. It fills the unit picker from stored preferences, and the
 * priority, person-type and internet-provider pickers from repository callbacks; it reloads the
 * error-type picker whenever a unit is picked. On submit, addTicket validates the form and builds
 * an AddTicketRequest, which TicketRepository sends; the form is cleared only when the server
 * returns a request id. Attachment callbacks from MediaFragment upload the first chosen file. They
 * record the outcome in fileUploadingStatus and attachFileName, which addTicket reads to decide
 * whether the ticket may go out. initView depends on MainView having been stored by onCreateView.
 */
package ir.ac.rentatro.ticket.view.fragments.bug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.filepicker.model.MediaFile;
import com.skyfishjy.library.RippleBackground;

import info.hoang8f.android.segmented.SegmentedGroup;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.reponse.AddTicketResponse;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.model.request.AddTicketRequest;
import ir.ac.rentatro.ticket.repository.CommonRepository;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.TicketRepository;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.utils.Utils;
import ir.ac.rentatro.ticket.view.custom.SimplePopupView;
import ir.ac.rentatro.ticket.view.fragments.MediaFragment;
import ir.ac.rentatro.ticket.viewrepository.media.audio.IAudio;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Form fragment that is also its own MediaListener, so the recording and file-pick events of its
 * parent class come back into this class.
 */
public class BugSubmitFragment extends MediaFragment implements MediaFragment.MediaListener {

    /**
     * MainView is the inflated root kept from onCreateView; most helpers look up their views
     * through it, so they must not run before inflation.
     */
    private View MainView, scrollView;
    private SimplePopupView popupUnit, popupExplain, popupNetProvider, popupPriority;
    private SegmentedGroup segmentPersonTypes;
    private EditText edtDescription, edtCode, edtFirstName, edtLastName, edtNationalCode, edtLessonCode, edtLessonName;
    private Button btnSubmit;
    private CommonRepository commonRepository;
    private TicketRepository ticketRepository;
    /**
     * A null status means no attachment is in play; onFilesReceived sets pending before uploading
     * and failed or done when the callback returns.
     */
    private String fileUploadingStatus, attachFileName;//done , failed , pending

    /**
     * The repositories are created at construction, so they already exist by the time initView
     * starts any request.
     */
    public BugSubmitFragment() {
        commonRepository = new CommonRepository();
        ticketRepository = new TicketRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The assignment expression stores the inflated root and returns it in one step.
        return MainView = inflater.inflate(R.layout.fragment_bug_submit, container, false);
    }

    /**
     * Order matters here: initViewFields must run before checkRequirementTitles and before any
     * person-type callback, because both read and change the EditText hints.
     */
    @Override
    public void initView(View view) {

        scrollView = view.findViewById(R.id.scrollView);
        popupUnit = view.findViewById(R.id.popup_unit_bug);
        popupExplain = view.findViewById(R.id.popup_explains_bug);
        popupPriority = view.findViewById(R.id.popup_priority_bug);
        // Error types are loaded only after a unit is chosen in setPopupUnit, so this popup's
        // error text points at the missing unit.
        popupExplain.setErrorText(Resources.string(R.string.no_select_unit));
        segmentPersonTypes = view.findViewById(R.id.segment_person_types);
        popupNetProvider = view.findViewById(R.id.popup_net_provider);


        // onFilesReceived uploads only files.get(0), which matches single-choice picking.
        setSingleChoiceMedia(true);

        setPopupUnit();
        setPopupPriority();
        initViewFields();
        setSegmentPersonTypes();
        setPopupNetProvider();
        initAttach();

        // Person types have not arrived yet at this point, so getCheckedId returns 0; only the
        // fixed titles and the description hint get markers now, and the person fields are marked
        // again from the segment callbacks.
        checkRequirementTitles();
        setOnMediaListener(this);

        btnSubmit = view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final View loading = MainView.findViewById(R.id.loading);

                // A null result means validation already showed a toast and scrolled to the faulty
                // field, so nothing is sent.
                AddTicketRequest requestBody = addTicket();
                if (requestBody != null) {
                    loading.setVisibility(View.VISIBLE);
                    ticketRepository.addTicket(requestBody, new ICallBackResponse<AddTicketResponse>() {
                        @Override
                        public void onGetResponse(AddTicketResponse response) {
                            // The spinner is hidden on every callback, including a null response,
                            // so a failed call does not leave it spinning.
                            loading.setVisibility(View.GONE);
                            if (response != null) {
                                if (response.getMessage() != null && !response.getMessage().isEmpty())
                                    Utils.toast(response.getMessage());
                                // A request id of 0 counts as not created: the server message may
                                // still show, but the form keeps its contents so the user can
                                // retry.
                                if (response.getRequestId() != 0) {
                                    clearViews();//When everything is right
                                    Utils.toast(R.string.successful);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Removing any existing marker, trimming, then appending one marker makes this repeatable: a
     * title that already ends with the marker still ends with exactly one after another call.
     */
    private void checkRequirementTitles() {//Append the necessary marker to required fields' titles
        TextView txtUnit = MainView.findViewById(R.id.txt_title_unit);
        TextView txtExplain = MainView.findViewById(R.id.txt_title_explains);
        TextView txtPriorityLevel = MainView.findViewById(R.id.txt_title_priority);
        TextView txtPersonTypes = MainView.findViewById(R.id.txt_title_person_types);
        String necessaryStar = Resources.string(R.string.necessary_title);

        String strUnit = txtUnit.getText().toString().replace(necessaryStar, "").trim() + " " + necessaryStar;
        String strExplain = txtExplain.getText().toString().replace(necessaryStar, "").trim() + " " + necessaryStar;
        String strPriorityLevel = txtPriorityLevel.getText().toString().replace(necessaryStar, "").trim() + " " + necessaryStar;
        String strPersonTypes = txtPersonTypes.getText().toString().replace(necessaryStar, "").trim() + " " + necessaryStar;

        int color = Resources.color(R.color.pink);

        txtUnit.setText(Utils.setSpanColor(strUnit, necessaryStar, color));
        txtExplain.setText(Utils.setSpanColor(strExplain, necessaryStar, color));
        txtPriorityLevel.setText(Utils.setSpanColor(strPriorityLevel, necessaryStar, color));
        txtPersonTypes.setText(Utils.setSpanColor(strPersonTypes, necessaryStar, color));

        String strDescription = edtDescription.getHint().toString().replace(necessaryStar, "").trim() + " " + necessaryStar;
        edtDescription.setHint(Utils.setSpanColor(strDescription, necessaryStar, color));

        boolean hasNationalCode;
        // Person type id 2 marks both the national code and the code as required, and id 3 marks
        // only the code, matching the checks addTicket applies at submit time.
        int personTypeId = getCheckedId(segmentPersonTypes);
        hasNationalCode = personTypeId == 2;
        // Markers from a previously checked type are not removed here; the segment callbacks reset
        // the hints to plain text before calling this method.
        if (hasNationalCode || personTypeId == 3) {
            if (hasNationalCode) {
                String strNationalCode = edtNationalCode.getHint().toString().replace(necessaryStar, "").trim() + " " + necessaryStar;
                edtNationalCode.setHint(Utils.setSpanColor(strNationalCode, necessaryStar, color));
            }

            String strCode = edtCode.getHint().toString().replace(necessaryStar, "").trim() + " " + necessaryStar;
            edtCode.setHint(Utils.setSpanColor(strCode, necessaryStar, color));
        }

    }

    /**
     * Checks run in a fixed order (unit, priority, error type, national code, code, description,
     * upload state), and the first failure returns null after a toast and a scroll to that field.
     */
    private AddTicketRequest addTicket() {
        AddTicketRequest requestBody = new AddTicketRequest();

        // getSelectedId yields 0 both when nothing is picked and when the list never loaded, and
        // both cases block the submit.
        int unitSectionId = getSelectedId(popupUnit);
        if (unitSectionId == 0) {
            Utils.toast(R.string.enter_unit);
            Utils.jumpToView(scrollView, popupUnit);
            return null;
        }
        requestBody.setUnitSectionId(unitSectionId);


        int priorityId = getSelectedId(popupPriority);
        if (priorityId == 0) {
            Utils.toast(R.string.enter_priority);
            Utils.jumpToView(scrollView, popupPriority);
            return null;
        }
        requestBody.setPriorityId(priorityId);


        int errorTypeId = getSelectedId(popupExplain);
        if (errorTypeId == 0) {
            Utils.toast(R.string.enter_explain_error);
            Utils.jumpToView(scrollView, popupExplain);
            return null;
        }
        requestBody.setErrorTypeId(errorTypeId);


        // Person type and internet provider are optional; 0 is sent when no segment is checked or
        // the provider list did not load.
        int personTypeId = getCheckedId(segmentPersonTypes);
        requestBody.setPersonTypeId(personTypeId);


        int internetProviderId = getSelectedId(popupNetProvider);
        requestBody.setInernetProviderId(internetProviderId);


        String firstName = edtFirstName.getText().toString().trim();
        String lastName = edtLastName.getText().toString().trim();
        String nationalCode = edtNationalCode.getText().toString().trim();
        String code = edtCode.getText().toString().trim();
        String lessonName = edtLessonName.getText().toString().trim();
        String lessonCode = edtLessonCode.getText().toString().trim();
        String comment = edtDescription.getText().toString().trim();


        // Empty optional texts are left unset on the request rather than sent as empty strings.
        if (!firstName.isEmpty()) {
            requestBody.setFirstName(firstName);
        }

        if (!lastName.isEmpty()) {
            requestBody.setLastName(lastName);
        }

        // A missing national code is an error only for person type 2; for other types the field is
        // skipped.
        if (!nationalCode.isEmpty()) {
            requestBody.setNationalCode(nationalCode);
        } else if (personTypeId == 2) {
            Utils.toast(R.string.enter_professor_national_code);
            Utils.jumpToView(scrollView, edtNationalCode);
            return null;
        }

        // Both person types 2 and 3 require the code, so an empty code stops the submit for
        // either.
        if (!code.isEmpty()) {
            requestBody.setPersonCode(code);
        } else if (personTypeId == 2 || personTypeId == 3) {
            Utils.toast(R.string.enter_professor_national_code);
            Utils.jumpToView(scrollView, edtCode);
            return null;
        }

        if (!lessonName.isEmpty()) {
            requestBody.setLessonName(lessonName);
        }

        if (!lessonCode.isEmpty()) {
            requestBody.setLessonCode(Utils.safeParseInt(lessonCode));
        }


        // The attachment name is read only inside this branch, and a missing description fails the
        // whole request anyway.
        if (!comment.isEmpty()) {

            requestBody.setComment(comment);

            // Any status other than done stops the submit, so a failed upload keeps blocking until
            // onFilesReceived runs again with a new or empty selection; a null status lets the
            // ticket go without an attachment.
            if (fileUploadingStatus != null) {
                if (!fileUploadingStatus.equalsIgnoreCase("done")) {
                    Utils.toast(R.string.uploading);
                    return null;
                } else if (attachFileName != null) {
                    requestBody.setAttachmentFileName(attachFileName);
                }
            }
        } else {
            Utils.toast(R.string.enter_description);
            Utils.jumpToView(scrollView, edtDescription);
            return null;
        }

        return requestBody;
    }

    /**
     * Only the text fields and attachments are reset; the popup selections and the checked person
     * type keep their values for the next ticket.
     */
    private void clearViews() {
        edtFirstName.getText().clear();
        edtLastName.getText().clear();
        edtNationalCode.getText().clear();
        edtCode.getText().clear();
        edtLessonCode.getText().clear();
        edtLessonName.getText().clear();
        edtDescription.getText().clear();
        clearAttaches();
    }

    /**
     * The tag holds the same list the popup displays, so the selected index maps straight into it:
     * with a tag of [A with id 5, B with id 9] and index 1 the result is 9. A missing tag, no
     * selection, or index -1 gives 0.
     */
    private int getSelectedId(SimplePopupView view) {
        if (view.getTag() != null && view.getSelectItem() != null) {
            int index = view.getSelectedIndex();
            if (index == -1) return 0;
            else
                return ((List<BasicApiResponse>) view.getTag()).get(index).getId();
        }
        return 0;
    }

    /**
     * When nothing is checked, getCheckedRadioButtonId returns -1, findViewById finds no view, and
     * the method returns 0; otherwise it reads the id from the BasicApiResponse that
     * generateSegmentData put on each button.
     */
    private int getCheckedId(SegmentedGroup group) {
        RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
        if (checked != null) {
            return ((BasicApiResponse) checked.getTag()).getId();
        }
        return 0;
    }

    private void setPopupUnit() {
        // Units come from preferences synchronously, so this popup needs no loading spinner,
        // unlike the other pickers.
        final List<BasicApiResponse> units = PreferencesUtil.newInstance().units();
        popupUnit.setData(BasicApiResponse.getListString(units));
        popupUnit.setTag(units);
        popupUnit.setOnItemClickListener(new SimplePopupView.IItemClick() {
            @Override
            public void onItemClickListener(int position) {
                // Each unit pick requests that unit's error types, with the id passed as a string.
                setPopupExplain("" + units.get(position).getId());
            }
        });
    }

    /**
     * A null response leaves whatever list was shown before, so the error types of a previously
     * picked unit can remain in the popup.
     */
    private void setPopupExplain(String unitSectionId) {

        final View loading = MainView.findViewById(R.id.loading_explains_bug);
        loading.setVisibility(View.VISIBLE);

        ticketRepository.getErrorTypesByUnitSectionId(new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> response) {
                // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the popup
                // does not shift when loading ends.
                loading.setVisibility(View.INVISIBLE);
                if (response != null) {
                    popupExplain.setData(BasicApiResponse.getListString(response));
                    popupExplain.setTag(response);
                }
            }
        }, unitSectionId);

        popupExplain.setOnItemClickListener(new SimplePopupView.IItemClick() {
            @Override
            public void onItemClickListener(int position) {

            }
        });

    }

    /**
     * Priorities do not depend on other fields, so they are requested once during initView.
     */
    public void setPopupPriority() {

        final View loading = MainView.findViewById(R.id.loading_priority);
        loading.setVisibility(View.VISIBLE);

        ticketRepository.getAllPriority(new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> response) {
                loading.setVisibility(View.INVISIBLE);

                if (response != null) {
                    popupPriority.setData(BasicApiResponse.getListString(response));
                    popupPriority.setTag(response);
                }
            }
        });

        popupPriority.setOnItemClickListener(new SimplePopupView.IItemClick() {
            @Override
            public void onItemClickListener(int position) {

            }
        });

    }

    /**
     * Builds one radio button per person type with the first one checked, then titles the person
     * fields after that type.
     */
    private void setSegmentPersonTypes() {

        final View loading = MainView.findViewById(R.id.loading_person_types);
        loading.setVisibility(View.VISIBLE);

        commonRepository.getAllPersonType(new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> response) {

                loading.setVisibility(View.GONE);

                // An empty or null list leaves the segment as it is and the spinner gone, so
                // getCheckedId stays 0 and no person field is required.
                if (response != null && !response.isEmpty()) {

                    segmentPersonTypes.setVisibility(View.VISIBLE);
                    generateSegmentData(segmentPersonTypes, 0, response);

                    String personType = response.get(0).getTitle();

                    edtCode.setHint(String.format(Resources.string(R.string.code_title), personType));
                    edtFirstName.setHint(Resources.string(R.string.first_name) + " " + personType);
                    edtLastName.setHint(Resources.string(R.string.last_name) + " " + personType);
                    edtNationalCode.setHint(Resources.string(R.string.national_code) + " " + personType);
                    // The hints above drop the markers that the checked type's listener set.
                    checkRequirementTitles();

                }
            }
        });

        // The listener is registered synchronously, before the asynchronous response can call
        // generateSegmentData, so the default check made there also passes through this listener.
        segmentPersonTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton btnChecked = group.findViewById(checkedId);
                // RadioGroup also reports the button being unchecked; acting only on the checked
                // one keeps the hints tied to the current type.
                if (btnChecked.isChecked()) {

                    String personType = btnChecked.getText().toString();

                    // code_title is a format string whose placeholder receives the person type's
                    // label.
                    edtCode.setHint(String.format(Resources.string(R.string.code_title), personType));
                    edtFirstName.setHint(Resources.string(R.string.first_name) + " " + personType);
                    edtLastName.setHint(Resources.string(R.string.last_name) + " " + personType);
                    edtNationalCode.setHint(Resources.string(R.string.national_code) + " " + personType);

                    checkRequirementTitles();

                }

            }
        });


    }

    /**
     * The provider popup stays hidden until a non-empty list arrives, so on failure it never shows
     * and its id stays 0.
     */
    private void setPopupNetProvider() {

        final View loading = MainView.findViewById(R.id.loading_net_provider);
        loading.setVisibility(View.VISIBLE);

        commonRepository.getAllInternetProviders(new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> response) {

                loading.setVisibility(View.GONE);

                if (response != null && !response.isEmpty()) {
                    popupNetProvider.setVisibility(View.VISIBLE);
                    popupNetProvider.setData(BasicApiResponse.getListString(response));
                    popupNetProvider.setTag(response);
                }
            }
        });

    }

    private void initViewFields() {
        edtFirstName = MainView.findViewById(R.id.edt_firstname);
        edtLastName = MainView.findViewById(R.id.edt_lastname);
        edtNationalCode = MainView.findViewById(R.id.edt_nationalcode);
        edtCode = MainView.findViewById(R.id.edt_code);
        edtLessonCode = MainView.findViewById(R.id.edt_lesson_code);
        edtLessonName = MainView.findViewById(R.id.edt_lesson_name);
        edtDescription = MainView.findViewById(R.id.edt_description);
    }

    /**
     * Binds the pick button, the attachment list and the recorder to the inherited attachment
     * logic, and clears attachments first so the form starts with none.
     */
    public void initAttach() {

        Button btnPick = MainView.findViewById(R.id.btn_file_pick);
        Button btnRecorder = MainView.findViewById(R.id.btn_recorder);
        RecyclerView recyclerAttaches = MainView.findViewById(R.id.recycler_attaches);
        RippleBackground layoutRecorder = MainView.findViewById(R.id.layout_recorder);
        TextView txtTimeRecorder = MainView.findViewById(R.id.txt_time_recorder);

        initViewAttaches(btnPick, recyclerAttaches);
        clearAttaches();

        initRecorder(layoutRecorder, btnRecorder, txtTimeRecorder);

    }

    /**
     * Old buttons are removed first, so a repeated call rebuilds the group instead of appending.
     * Each button carries its own data item as its tag, which getCheckedId later reads back.
     */
    private void generateSegmentData(final SegmentedGroup segmentGroup, int defaultItemSelect, List<BasicApiResponse> data) {
        segmentGroup.removeAllViews();
        try {
            segmentGroup.setTag(data);
            for (int i = 0; i < data.size(); i++) {
                String unitText = BasicApiResponse.getCleanTitle(data.get(i));
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radio_segment, null);
                radioButton.setText(unitText);
                radioButton.setTag(data.get(i));
                segmentGroup.addView(radioButton);
                // Checking after addView lets the group record the choice and fire its change
                // listener; for example, with defaultItemSelect 0 only the first button ends up
                // checked.
                radioButton.setChecked(i == defaultItemSelect);
            }
        } catch (Exception e) {
            // A failure while inflating or tagging is only logged; updateBackground still runs on
            // whatever buttons were already added.
            e.printStackTrace();
        }
        segmentGroup.updateBackground();
    }

    @Override
    @Subscribe
    public void onAudioState(IAudio.AudioSTATE state) {
        notifyMediaAdapter();
    }

    @Override
    public void onRecording(final boolean isRecording) {//MediaFragment Listener
        final View layoutOthers = MainView.findViewById(R.id.layout_others_recording);
        // Starting a recording slides the other form controls out to the left; stopping slides
        // them back in from the right.
        int anim = isRecording ? R.anim.slide_out_left : R.anim.slide_in_right;
        Animation animation = AnimationUtils.loadAnimation(getActivity(), anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set to GONE only after the slide finishes, so the controls are
                // seen leaving before they drop out of the layout.
                layoutOthers.setVisibility(isRecording ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // setFillAfter keeps the final frame of the slide until the visibility change takes over.
        animation.setFillAfter(true);
        // A hidden layout draws no animation, so it is shown before it slides back in.
        layoutOthers.setVisibility(View.VISIBLE);
        layoutOthers.startAnimation(animation);
    }

    @Override
    public void onFilesReceived(List<MediaFile> files) {//MediaFragment Listener
        // An empty selection clears the upload state, so a later submit is no longer blocked by an
        // earlier pending or failed upload.
        if (files == null || files.isEmpty()) {
            fileUploadingStatus = null;
            attachFileName = null;
            return;
        }

        final View loading = MainView.findViewById(R.id.loading_attach);
        loading.setVisibility(View.VISIBLE);

        // The status becomes pending before the request starts, so a submit made during the upload
        // is held back by addTicket.
        fileUploadingStatus = "pending";
        Utils.toast(R.string.uploading);

        commonRepository.uploadFile(new ICallBackResponse<String>() {
            @Override
            public void onGetResponse(String response) {
                loading.setVisibility(View.INVISIBLE);
                // A null response counts as a failed upload; otherwise the returned string is kept
                // as the attachment name sent with the ticket.
                if (response == null) {
                    attachFileName = null;
                    fileUploadingStatus = "failed";
                    Utils.toast(R.string.failed_upload);
                } else {
                    attachFileName = response;
                    fileUploadingStatus = "done";
                    Utils.toast(R.string.success_upload);
                }
            }
        }, files.get(0));

    }

}
