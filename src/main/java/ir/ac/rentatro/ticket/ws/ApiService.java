/*
 * Declares the HTTP endpoint contract that Retrofit turns into a working client at runtime, one
 * interface method per server route. Almost every method takes the raw Authorization header value
 * first, then either a FilterRequest JSON body or query and path parameters, and returns an RxJava
 * 3 Single or Observable. Report routes come in families per subject: data lists, Today variants,
 * chart series, ExportExcel variants with untyped bodies, and Download routes that fetch a file by
 * name. Nothing is sent until a returned Single or Observable is subscribed, and each subscription
 * issues its own request.
 */
package ir.ac.rentatro.ticket.ws;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import ir.ac.rentatro.ticket.model.UserRes;
import ir.ac.rentatro.ticket.model.reponse.AddTicketResponse;
import ir.ac.rentatro.ticket.model.reponse.AdobeReportProvinceClassesResponse;
import ir.ac.rentatro.ticket.model.reponse.AdobeReportProvinceProfessorsResponse;
import ir.ac.rentatro.ticket.model.reponse.AdobeReportProvinceStudentsResponse;
import ir.ac.rentatro.ticket.model.reponse.BaseReportResponse;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.model.reponse.ChartDataResponse;
import ir.ac.rentatro.ticket.model.reponse.GetRequestsRes;
import ir.ac.rentatro.ticket.model.reponse.GetTicketDetailsRes;
import ir.ac.rentatro.ticket.model.reponse.GetUsersResponse;
import ir.ac.rentatro.ticket.model.reponse.KeyValueResponse;
import ir.ac.rentatro.ticket.model.reponse.ReportPrincipalsInUnitResponse;
import ir.ac.rentatro.ticket.model.request.AddTicketRequest;
import ir.ac.rentatro.ticket.model.request.AnswerRateRequest;
import ir.ac.rentatro.ticket.model.request.FilterRequest;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Api interfaces
 */
public interface ApiService {

    //Region Main Controller

//    region User Api Service

    @POST("User/Authenticate")
    @Headers("Content-Type: application/json")
    Single<UserRes> Authenticate(@Body UserRes.User data);

    /**
     * The body type is returned directly rather than inside Response, so a non-2xx reply reaches
     * the subscriber as an HttpException through onError instead of as a value. A null authHeader
     * is dropped by Retrofit, so the request then goes out with no Authorization header at all.
     */
    @GET("User/GetInfo")
    @Headers("Content-Type: application/json")
    Single<UserRes> GetInfo(@Header("Authorization") String authHeader);

//    endregion

//    region Report Api Service
//    region Request Api controller

    @POST("Ticket/AddTicket")
    @Headers("Content-Type: application/json")
    Single<Response<AddTicketResponse>> AddTicket(@Header("Authorization") String authHeader,@Body AddTicketRequest data);

    /**
     * Reuses AddTicketRequest as its body type. The result is typed Object, so callers learn
     * little beyond the status code and headers, and body() is null whenever isSuccessful() is
     * false.
     */
    @POST("Ticket/AddComment")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> AddComment(@Header("Authorization") String authHeader,@Body AddTicketRequest data);

    /**
     * Both arguments go into the query string. For example, requestId 42 and userId "u1" yield
     * Ticket/GetTicketDetails?requestId=42&userId=u1. The int is always sent, while a null userId
     * drops that parameter entirely.
     */
    @GET("Ticket/GetTicketDetails")
    @Headers("Content-Type: application/json")
    Single<Response<GetTicketDetailsRes>> GetTicketDetails(@Header("Authorization") String authHeader,@Query("requestId") int requestId, @Query("userId") String userId);

    @POST("Ticket/GetMyRequestsForGrid")
    @Headers("Content-Type: application/json")
    Single<Response<GetRequestsRes>> GetMyRequestsForGrid(@Header("Authorization") String authHeader, @Query("userIdParam") String userId, @Query("page") int pageIndex, @Query("pageSize") int pageSize, @Query("showClosedParam") boolean showClosed);

    /**
     * Same query shape as GetMyRequestsForGrid. The Java method name and the route string are
     * spelled differently, and only the annotation string is requested. Renaming the method is
     * therefore harmless, but editing the path changes which server route is hit.
     */
    @POST("Ticket/GetRequestsToResponeForGrid")
    @Headers("Content-Type: application/json")
    Single<Response<GetRequestsRes>> GetRequestsToResponseForGrid(@Header("Authorization") String authHeader, @Query("userIdParam") String userId, @Query("page") int pageIndex, @Query("pageSize") int pageSize, @Query("showClosedParam") boolean showClosed);

    /**
     * Wrapped in Response, so an HTTP error arrives as a normal emission whose isSuccessful() is
     * false and whose body() is null. Callers must check the status before iterating the list.
     */
    @GET("Ticket/GetAllActionTypes")
    @Headers("Content-Type: application/json")
    Single<Response<List<KeyValueResponse>>> GetAllActionTypes(@Header("Authorization") String authHeader);

    /**
     * The path value is URL-encoded and substituted into the braces, so errorTypeId "7" requests
     * Ticket/GetDefaultAnswersOfQuestion/7. A null errorTypeId makes Retrofit throw
     * IllegalArgumentException while building the request, before anything is sent.
     */
    @GET("Ticket/GetDefaultAnswersOfQuestion/{errorTypeId}")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetDefaultAnswersOfQuestion(@Header("Authorization") String authHeader,@Path("errorTypeId") String errorTypeId);

    /**
     * Declared as an Observable rather than a Single. The Retrofit RxJava 3 adapter still emits
     * exactly one Response and then completes, so zip or merge treat it as a one-item stream.
     */
    @GET("Ticket/GetAnswerRates")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BasicApiResponse>>> GetAnswerRates(@Header("Authorization") String authHeader);

    /**
     * The AnswerRateRequest is serialized by the registered converter into the JSON body. A null
     * request makes Retrofit throw IllegalArgumentException instead of sending an empty body.
     */
    @POST("Ticket/SetAnswerRates")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> SetAnswerRates(@Header("Authorization") String authHeader,@Body AnswerRateRequest request);

    /**
     * The id is sent as query text, so unitSectionId "3" gives
     * Ticket/GetErrorTypesByUnitSectionId?unitSectionId=3. A null value omits the parameter.
     */
    @GET("Ticket/GetErrorTypesByUnitSectionId")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetErrorTypesByUnitSectionId(@Header("Authorization") String authHeader, @Query("unitSectionId") String unitSectionId);

    //    endregion
    //    region MobileApp Api controller

    @GET("MobileApp/GetLatestVersion")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> GetLatestVersion();

    //    endregion

    //    region common api service

    @Multipart
    @POST("Common/UploadFile")
    Call<Object> UploadFile(@Header("Authorization") String authHeader, @Part MultipartBody.Part file);


    /**
     * Another Observable-typed lookup. It emits one Response per subscription, so subscribing
     * twice sends two requests.
     */
    @GET("AdobeReportTerm/GetTerms")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BasicApiResponse>>> GetTerms(@Header("Authorization") String authHeader, @Query("userId") String userId);

    /**
     * The Java parameter lmsDb is sent under the query name lmsId; only the annotation decides the
     * wire name. For example, termId 5, lmsDb "a" and userId "u1" give
     * ?termId=5&lmsId=a&userId=u1.
     */
    @GET("AdobeReportMdlUnit/GetMdlUnit")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetMdlUnit(@Header("Authorization") String authHeader, @Query("termId") int termId, @Query("lmsId") String lmsDb, @Query("userId") String userId);

    /**
     * Takes the same termId and userId as GetMdlUnit but no lmsId. Because termId is an int, it is
     * always present in the query.
     */
    @GET("AdobeReportLms/GetLmses")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetLmses(@Header("Authorization") String authHeader, @Query("termId") int termId, @Query("userId") String userId);

    /**
     * Unlike the GET lookups above, its criteria travel as a serialized FilterRequest body. A null
     * data argument throws IllegalArgumentException when the call is built.
     */
    @POST("AdobeReportMdlUnit/GetUnitId")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetUnitId(@Header("Authorization") String authHeader, @Body FilterRequest data);

    //    endregion

    //    region AdobeReportProfessor Api controller

    @POST("AdobeReportProfessor/AdobeReportProvinceProfessor")
    @Headers("Content-Type: application/json")
    Observable<Response<AdobeReportProvinceProfessorsResponse>> AdobeReportProvinceProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * The first of the professor list reports. Every report call in this interface takes the same
     * FilterRequest body type, so one filter object can drive the list, Today, export and chart
     * calls alike.
     */
    @POST("AdobeReportProfessor/GetPresentProfessor")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetPresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Same body and result type as GetPresentProfessor; only the route suffix differs.
     */
    @POST("AdobeReportProfessor/GetPresentProfessorToday")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetPresentProfessorToday(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Returns the BaseReportResponse row shape shared by most list reports here.
     */
    @POST("AdobeReportProfessor/GetPresentInPeriodDate")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetPresentInPeriodDate(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportProfessor/GetPresentInPeriodDateToday")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetPresentInPeriodDateToday(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Totals come back as the same list-of-rows type as the per-item reports, not as a single
     * number.
     */
    @POST("AdobeReportProfessor/GetTotalPresent")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetTotalPresent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportProfessor/GetTotalPresentToday")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetTotalPresentToday(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * The body is typed Object, so the registered converter chooses its runtime shape and the
     * caller must inspect or cast it. The same applies to every ExportExcel route below.
     */
    @POST("AdobeReportProfessor/GetPresentProfessorExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> GetPresentProfessorExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Export counterpart of GetPresentProfessorToday, taking the identical filter body.
     */
    @POST("AdobeReportProfessor/GetPresentProfessorTodayExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> GetPresentProfessorTodayExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportProfessor/GetPresentInPeriodDateExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> GetPresentInPeriodDateExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportProfessor/GetPresentInPeriodDateTodayExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> GetPresentInPeriodDateTodayExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Export counterpart of GetTotalPresent. Its result is untyped, like the other exports.
     */
    @POST("AdobeReportProfessor/GetTotalPresentExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> GetTotalPresentExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportProfessor/GetTotalPresentTodayExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> GetTotalPresentTodayExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * The Top reports are declared as Observable while the plain lists are Single. Each still
     * emits one Response and then completes.
     */
    @POST("AdobeReportProfessor/GetTopTotalTimePresentProfessor")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BaseReportResponse>>> GetTopTotalTimePresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportProfessor/GetTopCountPresentProfessor")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BaseReportResponse>>> GetTopCountPresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Same Observable, one-item contract as the other two Top professor reports.
     */
    @POST("AdobeReportProfessor/GetTopCountTotalTimePresentProfessor")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BaseReportResponse>>> GetTopCountTotalTimePresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * The chart series come in six routes per subject: Week, Month and Term, each by Count and by
     * TotalTime. All of them return ChartDataResponse lists.
     */
    @POST("AdobeReportProfessor/GetWeekCountPresentProfessor")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetWeekCountPresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportProfessor/GetWeekTotalTimePresentProfessor")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetWeekTotalTimePresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportProfessor/GetMonthCountPresentProfessor")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetMonthCountPresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Month by TotalTime, following the same pattern as the Week pair above.
     */
    @POST("AdobeReportProfessor/GetMonthTotalTimePresentProfessor")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetMonthTotalTimePresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportProfessor/GetTermCountPresentProfessor")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetTermCountPresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * The last of the six professor chart routes.
     */
    @POST("AdobeReportProfessor/GetTermTotalTimePresentProfessor")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetTermTotalTimePresentProfessor(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @GET("AdobeReportProfessor/Download")
    @Headers("Content-Type: application/json")
    Single<String> DownloadProfessor(@Header("Authorization") String authHeader, @Query("fileName") String fileName);

    /**
     * Its route sits under a different controller prefix than the surrounding professor calls. The
     * annotation path alone decides the URL, whatever region the method is grouped in.
     */
    @POST("AdobeReportPrincipal/GetProfesorUsers")
    @Headers("Content-Type: application/json")
    Single<Response<List<GetUsersResponse>>> GetProfesorUsers(@Header("Authorization") String authHeader, @Body FilterRequest data);

    //    endregion

    //    region AdobeReportClass Api controller

    @POST("AdobeReportClass/AdobeReportProvinceClasses")
    @Headers("Content-Type: application/json")
    Observable<Response<AdobeReportProvinceClassesResponse>> AdobeReportProvinceClasses(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * The first of the class list reports. It mirrors the professor family: same FilterRequest
     * body and same BaseReportResponse rows.
     */
    @POST("AdobeReportClass/GetPresentClass")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetPresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/GetPresentClassToday")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetPresentClassToday(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Total for classes, with the same list shape as GetPresentClass.
     */
    @POST("AdobeReportClass/GetTotalPresentClass")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetTotalPresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/GetTotalPresentClassToday")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> GetTotalPresentClassToday(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Untyped export result; the caller reads it according to what the converter produced.
     */
    @POST("AdobeReportClass/PresentClassExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> PresentClassExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/PresentClassTodayExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> PresentClassTodayExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Export of the total class report. Its route name has no Get prefix, unlike the professor
     * exports.
     */
    @POST("AdobeReportClass/TotalPresentClassExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> TotalPresentClassExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/TotalPresentClassTodayExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> TotalPresentClassTodayExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Observable like the professor Top reports, emitting one Response and then completing.
     */
    @POST("AdobeReportClass/GetTopTotalTimePresentClass")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BaseReportResponse>>> GetTopTotalTimePresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/GetTopCountPresentClass")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BaseReportResponse>>> GetTopCountPresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/GetTopCountTotalTimePresentClass")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BaseReportResponse>>> GetTopCountTotalTimePresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Class chart series, with the same six Week/Month/Term by Count/TotalTime routes as
     * professors.
     */
    @POST("AdobeReportClass/GetWeekCountPresentClass")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetWeekCountPresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/GetWeekTotalTimePresentClass")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetWeekTotalTimePresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/GetMonthCountPresentClass")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetMonthCountPresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/GetMonthTotalTimePresentClass")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetMonthTotalTimePresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Term-level count series for classes, returning ChartDataResponse rows.
     */
    @POST("AdobeReportClass/GetTermCountPresentClass")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetTermCountPresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportClass/GetTermTotalTimePresentClass")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetTermTotalTimePresentClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * A list report that exists only for classes, with no professor or student counterpart here.
     * It still returns BaseReportResponse rows.
     */
    @POST("AdobeReportClass/NoExistClass")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> NoExistClass(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Export pair of NoExistClass, with the same filter body.
     */
    @POST("AdobeReportClass/NoExistClassExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> NoExistClassExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @GET("AdobeReportClass/Download")
    @Headers("Content-Type: application/json")
    @Streaming
    Single<Response<Object>> DownloadClass(@Header("Authorization") String authHeader, @Query("fileName") String fileName);

    //    endregion


    //    region AdobeReportStudent Api controller

    @POST("AdobeReportStudent/AdobeReportProvinceStudent")
    @Headers("Content-Type: application/json")
    Observable<Response<AdobeReportProvinceStudentsResponse>> AdobeReportProvinceStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * The student family has no plain present list here, only Top reports and chart series. The
     * Top reports are Observable-typed.
     */
    @POST("AdobeReportStudent/GetTopTotalTimePresentStudent")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BaseReportResponse>>> GetTopTotalTimePresentStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportStudent/GetTopCountPresentStudent")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BaseReportResponse>>> GetTopCountPresentStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Ranks students by count and total time together, returning the same row type as the other
     * Top reports.
     */
    @POST("AdobeReportStudent/GetTopCountTotalTimePresentStudent")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BaseReportResponse>>> GetTopCountTotalTimePresentStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Student chart series, with the six routes matching the professor and class families.
     */
    @POST("AdobeReportStudent/GetWeekCountPresentStudent")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetWeekCountPresentStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportStudent/GetWeekTotalTimePresentStudent")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetWeekTotalTimePresentStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportStudent/GetMonthCountPresentStudent")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetMonthCountPresentStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Month by TotalTime for students.
     */
    @POST("AdobeReportStudent/GetMonthTotalTimePresentStudent")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetMonthTotalTimePresentStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportStudent/GetTermCountPresentStudent")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetTermCountPresentStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * The final student chart route, returning ChartDataResponse rows.
     */
    @POST("AdobeReportStudent/GetTermTotalTimePresentStudent")
    @Headers("Content-Type: application/json")
    Single<Response<List<ChartDataResponse>>> GetTermTotalTimePresentStudent(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Same contract as DownloadProfessor: a bare String body, full buffering, and HttpException on
     * a non-2xx reply.
     */
    @GET("AdobeReportStudent/Download")
    @Headers("Content-Type: application/json")
    Single<String> DownloadStudent(@Header("Authorization") String authHeader, @Query("fileName") String fileName);

    /**
     * Filed under a course controller route, yet it takes the report FilterRequest body and
     * returns the generic BasicApiResponse lookup list.
     */
    @POST("AdobeReportCourse/GetCourse")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetCourse(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * A Single like its sibling SpecialClassCode reports, as ReportRepository.callReportApi casts
     * every report call to one. It emits one response.
     */
    @POST("AdobeReportStudent/AbsentPresentInSpecialClassCode")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> AbsentPresentInSpecialClassCode(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * The SpecialClassCode routes pair each list report with an ExportExcel route that takes an
     * identical body, so the same filter can be resent for export.
     */
    @POST("AdobeReportStudent/AbsentPresentInSpecialClassCodeExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> AbsentPresentInSpecialClassCodeExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Total variant for a single class code, with the same rows as the absent/present report.
     */
    @POST("AdobeReportStudent/TotalPresentInSpecialClassCode")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> TotalPresentInSpecialClassCode(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportStudent/TotalPresentInSpecialClassCodeExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> TotalPresentInSpecialClassCodeExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Today variant of the total, sharing the filter body.
     */
    @POST("AdobeReportStudent/TotalPresentInSpecialClassCodeToday")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> TotalPresentInSpecialClassCodeToday(@Header("Authorization") String authHeader, @Body FilterRequest data);

    @POST("AdobeReportStudent/TotalPresentInSpecialClassCodeTodayExportExcel ")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> TotalPresentInSpecialClassCodeTodayExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Reports presence duration for the class code, with BaseReportResponse rows again.
     */
    @POST("AdobeReportStudent/DurationPresentInSpecialClassCode")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> DurationPresentInSpecialClassCode(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Export pair of DurationPresentInSpecialClassCode.
     */
    @POST("AdobeReportStudent/DurationPresentInSpecialClassCodeExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> DurationPresentInSpecialClassCodeExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Today variant of the duration report.
     */
    @POST("AdobeReportStudent/DurationPresentInSpecialClassCodeToday")
    @Headers("Content-Type: application/json")
    Single<Response<List<BaseReportResponse>>> DurationPresentInSpecialClassCodeToday(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Export pair of the Today duration report.
     */
    @POST("AdobeReportStudent/DurationPresentInSpecialClassCodeTodayExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> DurationPresentInSpecialClassCodeTodayExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Unlike the other student lists, its rows are ReportPrincipalsInUnitResponse, so callers need
     * a different row model here.
     */
    @POST("AdobeReportStudent/PresentAllClasses")
    @Headers("Content-Type: application/json")
    Single<Response<List<ReportPrincipalsInUnitResponse>>> PresentAllClasses(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Export pair of PresentAllClasses, with the untyped result.
     */
    @POST("AdobeReportStudent/PresentAllClassesExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> PresentAllClassesExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Shares the ReportPrincipalsInUnitResponse row type with PresentAllClasses.
     */
    @POST("AdobeReportStudent/SeenRecordsInUnit")
    @Headers("Content-Type: application/json")
    Single<Response<List<ReportPrincipalsInUnitResponse>>> SeenRecordsInUnit(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Export pair of SeenRecordsInUnit.
     */
    @POST("AdobeReportStudent/SeenRecordsInUnitExportExcel")
    @Headers("Content-Type: application/json")
    Single<Response<Object>> SeenRecordsInUnitExportExcel(@Header("Authorization") String authHeader, @Body FilterRequest data);

    //    endregion

    //    region Province And unit Api controller

    @POST("AdobeReportProvince/GetProvinceByUserId")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetProvinceByUserId(@Header("Authorization") String authHeader, @Body FilterRequest data);

    /**
     * Takes only the Authorization header, with no filter. It is an Observable that emits one
     * Response per subscription.
     */
    @GET("Unitsection/GetRENTATROUnitSections")
    @Headers("Content-Type: application/json")
    Observable<Response<List<BasicApiResponse>>> GetRENTATROUnitSections(@Header("Authorization") String authHeader);

    //    endregion
//    endregion
//    endregion

//    region front end back end service
    @GET("Ticket/GetAllPriority")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetAllPriority(@Header("Authorization") String authHeader);
    /**
     * Same header-only GET shape and BasicApiResponse list as GetAllPriority, so one lookup model
     * covers all three.
     */
    @GET("InternetProvider/GetAllInternetProviders")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetAllInternetProviders(@Header("Authorization") String authHeader);
    /**
     * The last header-only lookup. As with the others, a non-2xx reply yields a Response whose
     * body() is null.
     */
    @GET("PersonType/GetAllPersonType")
    @Headers("Content-Type: application/json")
    Single<Response<List<BasicApiResponse>>> GetAllPersonType(@Header("Authorization") String authHeader);
//        endregion
}
