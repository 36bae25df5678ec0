/*
 * Declares the HTTP contract between the app and the school backend: Retrofit generates an
 * implementation in which each abstract method becomes a POST to a path resolved against the base
 * URL set when the Retrofit instance is built. Most methods take a caller-built header map and a
 * Gson JsonObject body, and return a Call whose reply converts to a JsonObject. The multipart
 * methods instead send named text fields, mostly alongside file parts, and read the reply as a
 * String. Methods share no state: each invocation yields a new, unstarted Call that does nothing
 * until execute or enqueue is called on it.
 */
package com.tormenix.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit interface for the school backend endpoints.
 */
public interface SchoolApiService {

    /**
     * Like the other JSON methods that take a header map, the map's entries become request headers
     * and the JsonObject is written as the body by the converter registered on the Retrofit
     * instance. Retrofit throws IllegalArgumentException while building the request if the map is
     * null, holds a null key or value, or the body is null, so nothing reaches the network in
     * those cases.
     */
    @POST("AddEventFromApp2")
    Call<JsonObject> addEventFromApp2(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * A reply with a non-2xx status does not throw: the Response reports isSuccessful() as false,
     * body() is null and the payload sits in errorBody(). Only transport failures surface, as an
     * IOException from execute or through onFailure for enqueue.
     */
    @POST("EditEventFromApp")
    Call<JsonObject> editEventFromApp(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * The literal is a relative path with no leading slash, so it is appended to the base URL's
     * path; Retrofit refuses a base URL whose path does not end in a slash. The Java name plays no
     * part in the URL, so renaming the method changes nothing on the wire, while editing the
     * string targets another route.
     */
    @POST("GetClassSubjectwiseStudents")
    Call<JsonObject> getClassSubjectwiseStudents(@HeaderMap Map<String, String> headers,
                                                 @Body JsonObject body);

    /**
     * Because the reply is an untyped JsonObject, callers read members by name; a field the server
     * renames or drops shows up at the call site as a missing member or null, never as a compile
     * error.
     */
    @POST("GetWorksByDate")
    Call<JsonObject> getWorksByDate(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    /**
     * The signature fixes no keys: whatever the caller puts in the JsonObject is sent as it
     * stands, so the fields a request needs are defined only where that object is built.
     */
    @POST("BdayList")
    Call<JsonObject> bdayList(@HeaderMap Map<String, String> headers,
                              @Body JsonObject body);

    /**
     * This and the teacher listing just below have identical Java signatures and differ only in
     * the path, so a body meant for one passed to the other compiles and fails only at run time.
     */
    @POST("ListAllStudentWCards")
    Call<JsonObject> listAllStudentWCards(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("ListAllTeacherCards")
    Call<JsonObject> listAllTeacherCards(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    /**
     * Building the Call sends nothing; a Call that is created and dropped never reaches the
     * server, and cancel() on an enqueued one aborts it, with the outcome delivered through
     * onFailure.
     */
    @POST("MarkClassExtendedAttendance")
    Call<JsonObject> markClassExtendedAttendance(@HeaderMap Map<String, String> headers,
                                                 @Body JsonObject body);

    /**
     * Every invocation returns a new Call, and each Call runs at most once: executing or enqueuing
     * it a second time throws IllegalStateException, so a retry uses clone() to get a fresh copy
     * with the same headers and body.
     */
    @POST("CreateCalendarEntry")
    Call<JsonObject> createCalendarEntry(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    /**
     * Though it only reads data, the lookup is a POST; OkHttp's response cache stores only GET
     * replies, so each call goes to the network whatever cache the client has.
     */
    @POST("GetAllCalendarTypes")
    Call<JsonObject> getAllCalendarTypes(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST("ChangePassword")
    Call<JsonObject> changePassword(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    /**
     * Top-level comments use this route and the get, delete and update routes near it, while
     * sub-comments have their own add, update and delete paths; all take the same map-and-body
     * pair, so the path string alone decides which kind is touched.
     */
    @POST("AddComment")
    Call<JsonObject> addComment(@HeaderMap Map<String, String> headers,
                                @Body JsonObject body);

    @POST("GetAllComments")
    Call<JsonObject> getAllComments(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("DeleteComment")
    Call<JsonObject> deleteComment(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("DeleteSubComment")
    Call<JsonObject> deleteSubComment(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * The EasyFee and plain fee routes from here to DailyFeeReport share one signature, so the
     * compiler cannot tell them apart; the numeric suffixes belong to the path and are sent
     * exactly as written.
     */
    @POST("EasyFeeFiguresV3")
    Call<JsonObject> easyFeeFiguresV3(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("DailyEasyFeeReportV2")
    Call<JsonObject> dailyEasyFeeReportV2(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("FeeFiguresV2")
    Call<JsonObject> feeFiguresV2(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    @POST("ViewFeeBreakup")
    Call<JsonObject> viewFeeBreakup(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("DailyFeeReport")
    Call<JsonObject> dailyFeeReport(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    /**
     * Nothing in this interface remembers values between calls, so anything a route-trip request
     * needs, such as which trip it concerns, has to be in that call's own headers or body.
     */
    @POST("GetCurrentRouteTrip")
    Call<JsonObject> getCurrentRouteTrip(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    /**
     * The trailing digit is part of the route; moving to another version means editing this
     * literal, callers keep compiling unchanged, and any change in the reply's shape is caught
     * only at run time.
     */
    @POST("GetStartupData3")
    Call<JsonObject> getStartupData3(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    /**
     * Logging out is just another POST here; the interface clears no token or header on the
     * client, since it holds no state of its own.
     */
    @POST("LogOut1")
    Call<JsonObject> logOut1(@HeaderMap Map<String, String> headers,
                             @Body JsonObject body);

    @POST("AssociateUserDevice")
    Call<JsonObject> associateUserDevice(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    /**
     * Header values must be printable ASCII for OkHttp; a map value containing a line break or
     * other forbidden character throws IllegalArgumentException while the request is built, before
     * anything is sent.
     */
    @POST("GetAllDrivers")
    Call<JsonObject> getAllDrivers(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("GetBoarderStudents")
    Call<JsonObject> getBoarderStudents(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    /**
     * Unlike the JSON methods around it, this one takes no header map, so the request carries only
     * the body plus whatever headers the OkHttp client itself attaches; a null body still throws
     * IllegalArgumentException.
     */
    @POST("ValidateWithToken")
    Call<JsonObject> validateWithToken(@Body JsonObject body);

    /**
     * Headers from the map are added, not set, so a name that appears twice among the headers the
     * request ends up with is sent as two header lines rather than one overriding the other.
     */
    @POST("GetRegularAbsentees")
    Call<JsonObject> getRegularAbsentees(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @Multipart
    @POST("UploadWorkSubmit.php")
    Call<String> uploadWorkSubmit(@Part("UserToken") RequestBody userToken,
                                  @Part("SchoolCode") RequestBody schoolCode,
                                  @Part ArrayList<MultipartBody.Part> parts);

    /**
     * All five parts are text fields and no file is sent. A null RequestBody is skipped, so a
     * missing SubEventId leaves that field out rather than sending it empty; if all five are null,
     * the multipart builder has no parts and throws IllegalStateException while the request is
     * built.
     */
    @Multipart
    @POST("RemoveEventImage.php")
    Call<String> removeEventImage(@Part("EventId") RequestBody eventId,
                                  @Part("SubEventId") RequestBody subEventId,
                                  @Part("PicName") RequestBody picName,
                                  @Part("DBC") RequestBody dbcName,
                                  @Part("SchoolCode") RequestBody schoolCode);

    /**
     * The five text fields come first, in parameter order, then every file part from the list. An
     * empty list yields a body with only the text fields, and null elements of the list are
     * skipped one by one.
     */
    @Multipart
    @POST("UploadEventGalleryApp.php")
    Call<String> uploadEventGallery(@Part("UserToken") RequestBody userToken,
                                    @Part("DBC") RequestBody dbcName,
                                    @Part("SchoolCode") RequestBody schoolCode,
                                    @Part("EventId") RequestBody eventId,
                                    @Part("SubEventId") RequestBody subEventId,
                                    @Part ArrayList<MultipartBody.Part> parts);

    @Headers("API-KEY:YOUR_API_KEY")
    @Multipart
    @POST("ImageUpload.php")
    Call<String> imageUpload(@Part("UserToken") RequestBody userToken,
                             @Part("SchoolCode") RequestBody schoolCode,
                             @Part("Entity") RequestBody entity,
                             @Part("EntityId") RequestBody entityId,
                             @Part MultipartBody.Part image);

    /**
     * The caller builds the image part, including its form name, file name and media type;
     * Retrofit inserts that MultipartBody.Part unchanged after the PicName field.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @Multipart
    @POST("ScrollerImageUpload.php")
    Call<String> scrollerImageUpload(@Part("UserToken") RequestBody userToken,
                                     @Part("SchoolCode") RequestBody schoolCode,
                                     @Part("PicName") RequestBody picName,
                                     @Part MultipartBody.Part image);

    /**
     * Only two text fields and one file part make up the body; a null image part is skipped,
     * leaving a form with just UserToken and SchoolCode.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @Multipart
    @POST("ParentNoteUpload.php")
    Call<String> parentNoteUpload(@Part("UserToken") RequestBody userToken,
                                  @Part("SchoolCode") RequestBody schoolCode,
                                  @Part MultipartBody.Part image);

    /**
     * This route and the All variant below take the same map and body, so only the path literal
     * separates them; GetLocationLogOfTrip further down is a third, distinct route.
     */
    @POST("GetLocationLogOfRouteTrip")
    Call<JsonObject> getLocationLogOfRouteTrip(@HeaderMap Map<String, String> headers,
                                               @Body JsonObject body);

    @POST("GetAllLocationLogOfRouteTrip")
    Call<JsonObject> getAllLocationLogOfRouteTrip(@HeaderMap Map<String, String> headers,
                                                  @Body JsonObject body);

    /**
     * Reads go through this route while MarkClassExtendedAttendance writes; the two share a
     * signature, so the compiler cannot check which one a caller meant.
     */
    @POST("GetExtendedAttendance")
    Call<JsonObject> getExtendedAttendance(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    /**
     * Note comments are deleted through their own route, separate from DeleteComment and
     * DeleteSubComment, though all three take the same map-and-body pair.
     */
    @POST("DeleteNoteComment")
    Call<JsonObject> deleteNoteComment(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    /**
     * Sending a message, fetching messages and ArchiveConversation are three independent calls;
     * this interface neither orders nor links them, so any conversation identifier is supplied per
     * call in the body.
     */
    @POST("InsertConversationMessage")
    Call<JsonObject> insertConversationMessage(@HeaderMap Map<String, String> headers,
                                               @Body JsonObject body);

    @POST("GetConversationMessages")
    Call<JsonObject> getConversationMessages(@HeaderMap Map<String, String> headers,
                                             @Body JsonObject body);

    /**
     * Test results are read through several separate routes (this one, GetResultsForTest,
     * GetTestResultsForClassNew3, GetTestResultsForClassTerm, GetTermwiseAllTest and
     * GetSubjectwiseAllTest2); each is independent on the client side and none constrains its
     * body.
     */
    @POST("GetTestResultsForClassStudents")
    Call<JsonObject> getTestResultsForClassStudents(@HeaderMap Map<String, String> headers,
                                                    @Body JsonObject body);

    /**
     * Class lists come from this route, GetAllCategoryClasses and PopulateClassNames, each
     * returning its own JsonObject; no shared model type ties their replies together here.
     */
    @POST("GetAllClasses")
    Call<JsonObject> getAllClasses(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("GetAllCategoryClasses")
    Call<JsonObject> getAllCategoryClasses(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    /**
     * The path literal is sent exactly as written, including its spelling, so it must match the
     * server's route character for character; the Java method name may differ without effect.
     */
    @POST("RetreiveStudentProfile")
    Call<JsonObject> retreiveStudentProfile(@HeaderMap Map<String, String> headers,
                                            @Body JsonObject body);

    /**
     * Term lookups are split across ListTermAndGrade, ListTerms and ListClassTermDone; all are
     * POSTs whose reply shape is known only to the code that parses it.
     */
    @POST("ListTermAndGrade")
    Call<JsonObject> listTermAndGrade(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("ListTerms")
    Call<JsonObject> listTerms(@HeaderMap Map<String, String> headers,
                               @Body JsonObject body);

    @POST("ListClassTermDone")
    Call<JsonObject> listClassTermDone(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    /**
     * This and MarkClassTermAsDone below are separate routes with one signature; swapping them
     * compiles cleanly, so callers are the only check on which is used.
     */
    @POST("MarkClassTermResultDeclared")
    Call<JsonObject> markClassTermResultDeclared(@HeaderMap Map<String, String> headers,
                                                 @Body JsonObject body);

    @POST("MarkClassTermAsDone")
    Call<JsonObject> markClassTermAsDone(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST("GetTermReportCard")
    Call<JsonObject> getTermReportCard(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    /**
     * The reply is converted only if the status is 2xx; a 204 or 205 status yields a Response
     * whose body() is null without the converter running, so callers still need a null check.
     */
    @POST("GetDaySummary")
    Call<JsonObject> getDaySummary(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("GetSubjectTermsDetails")
    Call<JsonObject> getSubjectTermsDetails(@HeaderMap Map<String, String> headers,
                                            @Body JsonObject body);

    /**
     * When enqueue is used, the callback runs on the executor configured on the Retrofit instance,
     * not on the thread that made the call.
     */
    @POST("PopulateClassNames")
    Call<JsonObject> populateClassNames(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    @POST("AttendanceSummary")
    Call<JsonObject> attendanceSummary(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    /**
     * Parent notes are created through this JSON route, while any file for them goes through the
     * separate ParentNoteUpload.php multipart method; nothing here sequences the two calls.
     */
    @POST("CreateParentNote")
    Call<JsonObject> createParentNote(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * Student leave is applied for here and teacher leave just below; the two share a signature
     * and differ only by path.
     */
    @POST("ApplyLeave")
    Call<JsonObject> applyLeave(@HeaderMap Map<String, String> headers,
                                @Body JsonObject body);

    @POST("ApplyTeacherLeave")
    Call<JsonObject> applyTeacherLeave(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    @POST("ViewLeave")
    Call<JsonObject> viewLeave(@HeaderMap Map<String, String> headers,
                               @Body JsonObject body);

    /**
     * The plain and Student out-pass listings are separate paths with one signature; IssueOutPass
     * further down creates entries through yet another route.
     */
    @POST("GetAllOutPasses")
    Call<JsonObject> getAllOutPasses(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    @POST("GetAllStudentOutPasses")
    Call<JsonObject> getAllStudentOutPasses(@HeaderMap Map<String, String> headers,
                                            @Body JsonObject body);

    /**
     * As with every method taking a body, the JsonObject is serialized when the request is built,
     * so the same object can be reused for later calls.
     */
    @POST("GetFeeScheduleList")
    Call<JsonObject> getFeeScheduleList(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    @POST("GetLocationLogOfTrip")
    Call<JsonObject> getLocationLogOfTrip(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    /**
     * Teacher and student leave summaries and the status updates that follow come in
     * teacher/student pairs with identical signatures; the pairing is by path only, so a caller
     * must pick the matching literal.
     */
    @POST("TeacherLeavesSummary")
    Call<JsonObject> teacherLeavesSummary(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("StudentLeavesSummary")
    Call<JsonObject> studentLeavesSummary(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("UpdateStudentLeaveStatus")
    Call<JsonObject> updateStudentLeaveStatus(@HeaderMap Map<String, String> headers,
                                              @Body JsonObject body);

    @POST("UpdateTeacherLeaveStatus")
    Call<JsonObject> updateTeacherLeaveStatus(@HeaderMap Map<String, String> headers,
                                              @Body JsonObject body);

    @POST("StudentLeaves")
    Call<JsonObject> studentLeaves(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    /**
     * The literal ends in ID while the method name ends in Id; the string is sent as written, so
     * the Java name's capitalisation has no effect on the request.
     */
    @POST("GetNoticeDetailsByNoticeID")
    Call<JsonObject> getNoticeDetailsByNoticeId(@HeaderMap Map<String, String> headers,
                                                @Body JsonObject body);

    @POST("GetNoticeDetails")
    Call<JsonObject> getNoticeDetails(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * Unlike ValidateWithToken, this variant takes a header map, so caller headers are added to
     * the request here.
     */
    @POST("ValidateWithTokenParent1")
    Call<JsonObject> validateWithTokenParent1(@HeaderMap Map<String, String> headers,
                                              @Body JsonObject body);

    /**
     * The suffix New is part of the path; a route without it is a different endpoint as far as the
     * client is concerned.
     */
    @POST("GetWorkDetailsNew")
    Call<JsonObject> getWorkDetailsNew(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    @POST("TeacherLeaves")
    Call<JsonObject> teacherLeaves(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("GetEventParticipantDetails")
    Call<JsonObject> getEventParticipantDetails(@HeaderMap Map<String, String> headers,
                                                @Body JsonObject body);

    @POST("GetAllAchievements")
    Call<JsonObject> getAllAchievements(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    /**
     * The reply is parsed by the converter before the caller sees it; a 2xx body that is not valid
     * JSON reaches callers as an exception through onFailure or from execute, not as a Response.
     */
    @POST("GetFreeTeachers")
    Call<JsonObject> getFreeTeachers(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    /**
     * Shares its signature with GetUnpaidFee below; only the path literal, sent as written,
     * decides which route answers.
     */
    @POST("GetUnpiadEasyFee")
    Call<JsonObject> getUnpiadEasyFee(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("GetUnpaidFee")
    Call<JsonObject> getUnpaidFee(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    /**
     * This route changes state on the server as a POST, and OkHttp does not retry a POST on its
     * own after a response, so a failed call is resent only if the caller does so.
     */
    @POST("NotifyDefaulters")
    Call<JsonObject> notifyDefaulters(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("SearchStudents")
    Call<JsonObject> searchStudents(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("UserDirectory")
    Call<JsonObject> userDirectory(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("GetAllDownloads")
    Call<JsonObject> getAllDownloads(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    /**
     * The trailing 1 belongs to the path; callers of this method reach only that numbered route.
     */
    @POST("GetUniqueTeacherTimeTableClass1")
    Call<JsonObject> getUniqueTeacherTimeTableClass1(@HeaderMap Map<String, String> headers,
                                                     @Body JsonObject body);

    /**
     * Student lists of a class come from several routes (StudentsOfClassExtnV1, StudentsOfClass1,
     * GetAllStudentsOfClass, GetStudentsOfClassWithWCard); each has its own path and the same
     * map-and-body contract.
     */
    @POST("StudentsOfClassExtnV1")
    Call<JsonObject> studentsOfClassExtnV1(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    /**
     * Trip attendance is read here and marked on the next route; both take the same pair, so only
     * the path separates reading from marking.
     */
    @POST("GetTripAttendance")
    Call<JsonObject> getTripAttendance(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    @POST("MarkTripAttendance")
    Call<JsonObject> markTripAttendance(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    /**
     * The path starts in lower case while the method name starts getAll; the literal is what goes
     * on the wire, so its casing must match the server's route.
     */
    @POST("getallBuses3")
    Call<JsonObject> getAllBuses3(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    @POST("GetNoteDetails")
    Call<JsonObject> getNoteDetails(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    /**
     * Each element of the images list becomes one file part, after UserToken and SchoolCode; an
     * empty list sends only the two fields, and the fixed API-KEY header is added on top.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @Multipart
    @POST("WorkUploadMultiple.php")
    Call<String> workUploadMultiple(@Part("UserToken") RequestBody userToken,
                                    @Part("SchoolCode") RequestBody schoolCode,
                                    @Part ArrayList<MultipartBody.Part> images);

    /**
     * The single-file counterpart of WorkUploadMultiple: same text fields and API-KEY header, one
     * image part that is skipped if null.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @Multipart
    @POST("WorkUpload.php")
    Call<String> workUpload(@Part("UserToken") RequestBody userToken,
                            @Part("SchoolCode") RequestBody schoolCode,
                            @Part MultipartBody.Part image);

    /**
     * Monthly attendance for teachers is read here and for students through
     * GetStudentAttendanceForMonth; month and person are whatever the caller puts in the body.
     */
    @POST("GetTeacherAttendanceForMonth")
    Call<JsonObject> getTeacherAttendanceForMonth(@HeaderMap Map<String, String> headers,
                                                  @Body JsonObject body);

    /**
     * Writes return a JsonObject like reads do, so whether the server accepted the request is
     * found only by inspecting fields of the reply, beyond a 2xx status.
     */
    @POST("AssignWork")
    Call<JsonObject> assignWork(@HeaderMap Map<String, String> headers,
                                @Body JsonObject body);

    @POST("GetResultsForTest")
    Call<JsonObject> getResultsForTest(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    @POST("GetAllStudentsOfClass")
    Call<JsonObject> getAllStudentsOfClass(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    @POST("StudentsOfClass1")
    Call<JsonObject> studentsOfClass1(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * Warning-card listings are spread over several routes with one signature each; the names
     * differ only by path, so a wrong choice is caught at run time, never by the compiler.
     */
    @POST("ListAllWCardsOfStdByTeacher")
    Call<JsonObject> listAllWCardsOfStdByTeacher(@HeaderMap Map<String, String> headers,
                                                 @Body JsonObject body);

    @POST("ListWCardsForStudent")
    Call<JsonObject> listWCardsForStudent(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("ListWCardsForTeacher")
    Call<JsonObject> listWCardsForTeacher(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("ListAllWCardsIssuedByTeacher")
    Call<JsonObject> listAllWCardsIssuedByTeacher(@HeaderMap Map<String, String> headers,
                                                  @Body JsonObject body);

    /**
     * Teacher attendance is fetched here, then marked through MarkTeacherAttendance and
     * MarkTeacherAttendanceFinal; the interface does not enforce any order among the three.
     */
    @POST("GetTeachersForAttendance")
    Call<JsonObject> getTeachersForAttendance(@HeaderMap Map<String, String> headers,
                                              @Body JsonObject body);

    @POST("MarkTeacherAttendance")
    Call<JsonObject> markTeacherAttendance(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    @POST("MarkTeacherAttendanceFinal")
    Call<JsonObject> markTeacherAttendanceFinal(@HeaderMap Map<String, String> headers,
                                                @Body JsonObject body);

    /**
     * Syllabus reads and writes (this route, UpdateClassSyllabus, AddEditSyllabus, DeleteSyllabus,
     * SyllabusSummary) are separate POSTs sharing one contract.
     */
    @POST("GetClassSubjectSyllabus")
    Call<JsonObject> getClassSubjectSyllabus(@HeaderMap Map<String, String> headers,
                                             @Body JsonObject body);

    @POST("UpdateClassSyllabus")
    Call<JsonObject> updateClassSyllabus(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST("AddSubComment")
    Call<JsonObject> addSubComment(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("UpdateComment")
    Call<JsonObject> updateComment(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("UpdateSubComment")
    Call<JsonObject> updateSubComment(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * Combined and plain notice creation are distinct routes; any attached file goes through
     * NoticeUpload.php, a multipart method with its own String reply.
     */
    @POST("CreateCombinedNotice")
    Call<JsonObject> createCombinedNotice(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("CreateNotice")
    Call<JsonObject> createNotice(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    /**
     * The colour and reason lookups come in student and Teacher variants with one signature; the
     * path suffix alone chooses the set returned.
     */
    @POST("ListWCardColor")
    Call<JsonObject> listWCardColor(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("ListWCardColorTeacher")
    Call<JsonObject> listWCardColorTeacher(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    @POST("ListWCardReasons")
    Call<JsonObject> listWCardReasons(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("ListWCardTeacherReasons")
    Call<JsonObject> listWCardTeacherReasons(@HeaderMap Map<String, String> headers,
                                             @Body JsonObject body);

    /**
     * Edit, add and delete of warning-card colours are three separate routes; identifiers for edit
     * and delete live in the body built by the caller.
     */
    @POST("EditWCardColor")
    Call<JsonObject> editWCardColor(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("AddWCardColor")
    Call<JsonObject> addWCardColor(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("DeleteWCardColor")
    Call<JsonObject> deleteWCardColor(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("GetStudentsOfClassWithWCard")
    Call<JsonObject> getStudentsOfClassWithWCard(@HeaderMap Map<String, String> headers,
                                                 @Body JsonObject body);

    /**
     * Timetables for a class, for a class's student view and for a teacher are three routes with
     * identical signatures, told apart only by the path.
     */
    @POST("GetAllTeacherTimeTableForClass")
    Call<JsonObject> getAllTeacherTimeTableForClass(@HeaderMap Map<String, String> headers,
                                                    @Body JsonObject body);

    @POST("GetAllTeacherTimeTableForClassStudent")
    Call<JsonObject> getAllTeacherTimeTableForClassStudent(@HeaderMap Map<String, String> headers,
                                                           @Body JsonObject body);

    @POST("GetTeacherTimeTable")
    Call<JsonObject> getTeacherTimeTable(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    /**
     * Approved and pending approval lists (see GetListPendingForApproval) are separate routes; the
     * JsonObject reply carries whatever list the server returns.
     */
    @POST("GetListApprovedByMe")
    Call<JsonObject> getListApprovedByMe(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST("GetAllRouteTrips")
    Call<JsonObject> getAllRouteTrips(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * Daily attendance is read here, per-student absence details on the next route; both send the
     * caller's headers and body unchanged.
     */
    @POST("GetAttendance")
    Call<JsonObject> getAttendance(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("GetStudentAbsentDetails")
    Call<JsonObject> getStudentAbsentDetails(@HeaderMap Map<String, String> headers,
                                             @Body JsonObject body);

    /**
     * The ForAdmin variant and the plain class-contact route below differ only in path; nothing in
     * this interface restricts which caller may use which.
     */
    @POST("GetAllClassContactsForAdmin")
    Call<JsonObject> getAllClassContactsForAdmin(@HeaderMap Map<String, String> headers,
                                                 @Body JsonObject body);

    @POST("GetAllClassContacts")
    Call<JsonObject> getAllClassContacts(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST("GetAllTeachers")
    Call<JsonObject> getAllTeachers(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    /**
     * Appointment requests, listings, acceptance and rejection use separate routes; each Call is
     * independent, so accepting or rejecting relies on identifiers the caller puts in the body.
     */
    @POST("ListApptsForStudent")
    Call<JsonObject> listApptsForStudent(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST("ListAllAppts")
    Call<JsonObject> listAllAppts(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    @POST("AcceptAppt")
    Call<JsonObject> acceptAppt(@HeaderMap Map<String, String> headers,
                                @Body JsonObject body);

    @POST("RejectAppt")
    Call<JsonObject> rejectAppt(@HeaderMap Map<String, String> headers,
                                @Body JsonObject body);

    @POST("AddEditSyllabus")
    Call<JsonObject> addEditSyllabus(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    /**
     * Study links are added, deleted and read through three routes; the body shape of each is
     * defined only by the calling code.
     */
    @POST("AddStudyLinks")
    Call<JsonObject> addStudyLinks(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("DeleteStudyLinks")
    Call<JsonObject> deleteStudyLinks(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("DeleteSyllabus")
    Call<JsonObject> deleteSyllabus(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("RequestAppt")
    Call<JsonObject> requestAppt(@HeaderMap Map<String, String> headers,
                                 @Body JsonObject body);

    /**
     * The path literal is sent exactly as written and must match the server route character for
     * character; GetDairyEnteries and DairySummary use the same word.
     */
    @POST("CreateDairyEntry")
    Call<JsonObject> createDairyEntry(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("GetWorks")
    Call<JsonObject> getWorks(@HeaderMap Map<String, String> headers,
                              @Body JsonObject body);

    /**
     * Notice reads come from GetNotices, GetRelevantNotices, GetNoticeDetails,
     * GetNoticeDetailsByNoticeID and NoticeSummary, each its own route with the shared contract.
     */
    @POST("GetNotices")
    Call<JsonObject> getNotices(@HeaderMap Map<String, String> headers,
                                @Body JsonObject body);

    @POST("GetRelevantNotices")
    Call<JsonObject> getRelevantNotices(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    @POST("GetCalendarEnteries")
    Call<JsonObject> getCalendarEnteries(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    /**
     * Date ranges or month selection, if any, are fields of the JsonObject body; the interface
     * declares no typed date parameters.
     */
    @POST("GetStudentAttendanceForMonth")
    Call<JsonObject> getStudentAttendanceForMonth(@HeaderMap Map<String, String> headers,
                                                  @Body JsonObject body);

    @POST("NoticeSummary")
    Call<JsonObject> noticeSummary(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    /**
     * Carries the fixed API-KEY header and three parts in order: UserToken, SchoolCode, then the
     * caller-built file part.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @Multipart
    @POST("UploadEventImage.php")
    Call<String> uploadEventImage(@Part("UserToken") RequestBody userToken,
                                  @Part("SchoolCode") RequestBody schoolCode,
                                  @Part MultipartBody.Part file);

    /**
     * Seen-lists for works, videos and notices are read through three routes; marking an item seen
     * uses the matching MarkWorkSeen, MarkVideoSeen or MarkNoticeSeen route.
     */
    @POST("WorkSeenList")
    Call<JsonObject> workSeenList(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    @POST("VideoSeenList")
    Call<JsonObject> videoSeenList(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    /**
     * Student and teacher contact numbers are updated through separate routes sharing a signature;
     * the number itself travels in the body.
     */
    @POST("UpdateStudentContactNo")
    Call<JsonObject> updateStudentContactNo(@HeaderMap Map<String, String> headers,
                                            @Body JsonObject body);

    @POST("UpdateTeacherContactNo")
    Call<JsonObject> updateTeacherContactNo(@HeaderMap Map<String, String> headers,
                                            @Body JsonObject body);

    @POST("ViewTeacherLeave")
    Call<JsonObject> viewTeacherLeave(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * The trailing 2 is part of the path; DayReport2 and GetDaySummary are different routes
     * despite their similar purpose in name.
     */
    @POST("DayReport2")
    Call<JsonObject> dayReport2(@HeaderMap Map<String, String> headers,
                                @Body JsonObject body);

    /**
     * Approval, rejection and deletion of works are three routes; each is a single POST whose
     * result is read from the JsonObject reply.
     */
    @POST("MarkWorkApproved")
    Call<JsonObject> markWorkApproved(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("MarkWorkRejected")
    Call<JsonObject> markWorkRejected(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("DeleteWork")
    Call<JsonObject> deleteWork(@HeaderMap Map<String, String> headers,
                                @Body JsonObject body);

    @POST("DeleteMyNotices")
    Call<JsonObject> deleteMyNotices(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    /**
     * Subject and term lookups come in student, teacher and class flavours here, each a distinct
     * path with the same map-and-body pair.
     */
    @POST("GetClassStudentSubjects")
    Call<JsonObject> getClassStudentSubjects(@HeaderMap Map<String, String> headers,
                                             @Body JsonObject body);

    @POST("GetClassStudentTerms")
    Call<JsonObject> getClassStudentTerms(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("GetTeacherClassTerms")
    Call<JsonObject> getTeacherClassTerms(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("GetTeacherClassSubjects")
    Call<JsonObject> getTeacherClassSubjects(@HeaderMap Map<String, String> headers,
                                             @Body JsonObject body);

    @POST("GetClassSubjects")
    Call<JsonObject> getClassSubjects(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    /**
     * Returns the reply as a JsonObject; any list inside it is read by the caller as a JsonArray
     * member.
     */
    @POST("GetStudentsForRoute")
    Call<JsonObject> getStudentsForRoute(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    /**
     * Paid, due and easy-fee lookups per student are separate routes with one signature; the
     * student is identified by whatever the caller puts in the body.
     */
    @POST("GetAllPaidEasyFeeForStudent")
    Call<JsonObject> getAllPaidEasyFeeForStudent(@HeaderMap Map<String, String> headers,
                                                 @Body JsonObject body);

    @POST("GetAllDueFeeForStudent")
    Call<JsonObject> getAllDueFeeForStudent(@HeaderMap Map<String, String> headers,
                                            @Body JsonObject body);

    @POST("GetEasyFeeForStudent")
    Call<JsonObject> getEasyFeeForStudent(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("GetAllPaidFeeForStudent")
    Call<JsonObject> getAllPaidFeeForStudent(@HeaderMap Map<String, String> headers,
                                             @Body JsonObject body);

    /**
     * Event deletion and details use separate routes; event images are removed through the
     * multipart RemoveEventImage.php method instead.
     */
    @POST("DeleteEvent")
    Call<JsonObject> deleteEvent(@HeaderMap Map<String, String> headers,
                                 @Body JsonObject body);

    @POST("GetEventDetails")
    Call<JsonObject> getEventDetails(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    /**
     * Warning cards are issued, approved, rejected and deleted through separate routes; this
     * interface keeps no record of a card between those calls.
     */
    @POST("RejectWarningCard")
    Call<JsonObject> rejectWarningCard(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    /**
     * Standard, school and relevant videos are read through three routes; video adds and deletes
     * go through the API-KEY routes near the end.
     */
    @POST("GetStandardVideos")
    Call<JsonObject> getStandardVideos(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    @POST("GetSchoolVideos")
    Call<JsonObject> getSchoolVideos(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    /**
     * Although it updates a picture, this is a JSON POST with no file part; any image bytes must
     * already be encoded into the body by the caller.
     */
    @POST("UpdateStudentPic")
    Call<JsonObject> updateStudentPic(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("IssueWarningCard")
    Call<JsonObject> issueWarningCard(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("IssueOutPass")
    Call<JsonObject> issueOutPass(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    @POST("IssueWarningCardTeacher")
    Call<JsonObject> issueWarningCardTeacher(@HeaderMap Map<String, String> headers,
                                             @Body JsonObject body);

    /**
     * The ForClass variant below shares this signature; the class it filters by comes only from
     * the body.
     */
    @POST("ShowMyCreatedNotices")
    Call<JsonObject> showMyCreatedNotices(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    /**
     * Notifications are fetched here and marked read through the next route; both send the
     * caller's headers unchanged.
     */
    @POST("RetreiveNotifications")
    Call<JsonObject> retreiveNotifications(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    @POST("MarkNotificationRead")
    Call<JsonObject> markNotificationRead(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("RetreiveTeacherProfile")
    Call<JsonObject> retreiveTeacherProfile(@HeaderMap Map<String, String> headers,
                                            @Body JsonObject body);

    @POST("ShowMyCreatedNoticesForClass")
    Call<JsonObject> showMyCreatedNoticesForClass(@HeaderMap Map<String, String> headers,
                                                  @Body JsonObject body);

    @POST("GetAllGenericContacts")
    Call<JsonObject> getAllGenericContacts(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    /**
     * The trailing 1 is part of the path, so getMyNotes1 reaches only that numbered route.
     */
    @POST("GetMyNotes1")
    Call<JsonObject> getMyNotes1(@HeaderMap Map<String, String> headers,
                                 @Body JsonObject body);

    @POST("GetAllParentNotes")
    Call<JsonObject> getAllParentNotes(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    @POST("GetPreviousWorks")
    Call<JsonObject> getPreviousWorks(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("GetDairyEnteries")
    Call<JsonObject> getDairyEnteries(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @POST("GetRelevantVideos")
    Call<JsonObject> getRelevantVideos(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    @POST("GetStudyLinks")
    Call<JsonObject> getStudyLinks(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    /**
     * A single route handles both adding and editing achievements; which happens depends on the
     * body the caller sends, not on anything in this signature.
     */
    @POST("AddEditAchievements")
    Call<JsonObject> addEditAchievements(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST("DeleteAchievements")
    Call<JsonObject> deleteAchievements(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    @POST("GetListPendingForApproval")
    Call<JsonObject> getListPendingForApproval(@HeaderMap Map<String, String> headers,
                                               @Body JsonObject body);

    @POST("ApproveWarningCard")
    Call<JsonObject> approveWarningCard(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    @POST("DeleteWCardByTeacher")
    Call<JsonObject> deleteWCardByTeacher(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    /**
     * Per-student card detail is a separate route from the listings above; the reply is a
     * JsonObject parsed by the caller.
     */
    @POST("GetStudentWCardDetail")
    Call<JsonObject> getStudentWCardDetail(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    @POST("ArchiveConversation")
    Call<JsonObject> archiveConversation(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST("MarkWorkSeen")
    Call<JsonObject> markWorkSeen(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    @POST("MarkVideoSeen")
    Call<JsonObject> markVideoSeen(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("MarkNoticeSeen")
    Call<JsonObject> markNoticeSeen(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("NoticeSeenList")
    Call<JsonObject> noticeSeenList(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("SyllabusSummary")
    Call<JsonObject> syllabusSummary(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    /**
     * Fixed API-KEY header, two text fields and one file part; a null file part is skipped,
     * leaving only the text fields.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @Multipart
    @POST("TestUpload.php")
    Call<String> testUpload(@Part("UserToken") RequestBody userToken,
                            @Part("SchoolCode") RequestBody schoolCode,
                            @Part MultipartBody.Part file);

    @POST("GetTestResultsForClassNew3")
    Call<JsonObject> getTestResultsForClassNew3(@HeaderMap Map<String, String> headers,
                                                @Body JsonObject body);

    @POST("GetTestResultsForClassTerm")
    Call<JsonObject> getTestResultsForClassTerm(@HeaderMap Map<String, String> headers,
                                                @Body JsonObject body);

    @POST("GetTermwiseAllTest")
    Call<JsonObject> getTermwiseAllTest(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    @POST("GetSubjectwiseAllTest2")
    Call<JsonObject> getSubjectwiseAllTest2(@HeaderMap Map<String, String> headers,
                                            @Body JsonObject body);

    /**
     * The trailing 2 is part of the route; payment history and fee lists for a student follow on
     * their own routes.
     */
    @POST("InitiateFeePayment2")
    Call<JsonObject> initiateFeePayment2(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST(" MakeFeePayment2")
    Call<JsonObject> makeFeePayment2(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    @POST("GetAllFeePaymentsForStudent")
    Call<JsonObject> getAllFeePaymentsForStudent(@HeaderMap Map<String, String> headers,
                                                 @Body JsonObject body);

    @POST("GetAllFeeForStudent")
    Call<JsonObject> getAllFeeForStudent(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    /**
     * The numbered path selects this events route; AddEventFromApp2, EditEventFromApp and
     * DeleteEvent change events through their own routes.
     */
    @POST("GetAllEvents4")
    Call<JsonObject> getAllEvents4(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("ReportIssue")
    Call<JsonObject> reportIssue(@HeaderMap Map<String, String> headers,
                                 @Body JsonObject body);

    /**
     * Work submission is a JSON POST here, while submitted files go through the multipart
     * UploadWorkSubmit.php method; the interface does not order the two calls.
     */
    @POST("SubmitWorkByStudent")
    Call<JsonObject> submitWorkByStudent(@HeaderMap Map<String, String> headers,
                                         @Body JsonObject body);

    @POST("GetWorkSubmitDetails")
    Call<JsonObject> getWorkSubmitDetails(@HeaderMap Map<String, String> headers,
                                          @Body JsonObject body);

    @POST("UpdateWorkDescription")
    Call<JsonObject> updateWorkDescription(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

    /**
     * The push token travels in the body under whatever key the caller chooses; this method only
     * delivers it.
     */
    @POST("UpdateFCMToken")
    Call<JsonObject> updateFCMToken(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("UpdateStudentInfo")
    Call<JsonObject> updateStudentInfo(@HeaderMap Map<String, String> headers,
                                       @Body JsonObject body);

    @POST("DairySummary")
    Call<JsonObject> dairySummary(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    /**
     * Same form as TestUpload.php: API-KEY header, UserToken, SchoolCode, then the file part.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @Multipart
    @POST("UploadImage.php")
    Call<String> uploadImage(@Part("UserToken") RequestBody userToken,
                             @Part("SchoolCode") RequestBody schoolCode,
                             @Part MultipartBody.Part file);

    /**
     * Tests are added, updated and finalized through AddTestV3, UpdateTest3 and
     * FinalizeTestUpdation2; each suffix is part of its path.
     */
    @POST("AddTestV3")
    Call<JsonObject> addTestV3(@HeaderMap Map<String, String> headers,
                               @Body JsonObject body);

    @Headers("API-KEY:YOUR_API_KEY")
    @Multipart
    @POST("NoticeUpload.php")
    Call<String> noticeUpload(@Part("UserToken") RequestBody userToken,
                              @Part("SchoolCode") RequestBody schoolCode,
                              @Part MultipartBody.Part file);

    @POST("UpdateTest3")
    Call<JsonObject> updateTest3(@HeaderMap Map<String, String> headers,
                                 @Body JsonObject body);

    /**
     * Sessions are listed here and switched through the next route; nothing on the client side
     * remembers the chosen session between calls.
     */
    @POST("GetAllSessions")
    Call<JsonObject> getAllSessions(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("SwitchSession")
    Call<JsonObject> switchSession(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    /**
     * Unlike the multipart uploads, this JSON route combines the fixed API-KEY header with the
     * caller's map: the fixed header is added first and map entries after, so a map entry named
     * API-KEY yields a second header line instead of replacing the first.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @POST("AddVideos")
    Call<JsonObject> addVideos(@HeaderMap Map<String, String> headers,
                               @Body JsonObject body);

    @Headers("API-KEY:YOUR_API_KEY")
    @POST("DeleteVideos")
    Call<JsonObject> deleteVideos(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    @Headers("API-KEY:YOUR_API_KEY")
    @POST("DeleteHoliday")
    Call<JsonObject> deleteHoliday(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    /**
     * Same fixed header and map as the routes above; the picture to delete is identified only in
     * the body.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @POST("DeleteProfilePic")
    Call<JsonObject> deleteProfilePic(@HeaderMap Map<String, String> headers,
                                      @Body JsonObject body);

    @Headers("API-KEY:YOUR_API_KEY")
    @POST("LinkStudent")
    Call<JsonObject> linkStudent(@HeaderMap Map<String, String> headers,
                                 @Body JsonObject body);

    /**
     * Parent and teacher password resets are separate routes with the fixed API-KEY header and
     * identical signatures.
     */
    @Headers("API-KEY:YOUR_API_KEY")
    @POST("ResetParentPwd")
    Call<JsonObject> resetParentPwd(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @Headers("API-KEY:YOUR_API_KEY")
    @POST("ResetTeacherPwd")
    Call<JsonObject> resetTeacherPwd(@HeaderMap Map<String, String> headers,
                                     @Body JsonObject body);

    /**
     * Starting and stopping a route trip are separate calls; this interface keeps no trip state
     * between them, so each body carries what the server needs.
     */
    @POST("StartRouteTrip")
    Call<JsonObject> startRouteTrip(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    @POST("AllRoutesOfVehicle")
    Call<JsonObject> allRoutesOfVehicle(@HeaderMap Map<String, String> headers,
                                        @Body JsonObject body);

    @POST("CreateTripLog")
    Call<JsonObject> createTripLog(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("GetStations")
    Call<JsonObject> getStations(@HeaderMap Map<String, String> headers,
                                 @Body JsonObject body);

    /**
     * Alarm reasons are read through GetAlarmReason and alarms raised here; the suffix 3 belongs
     * to the path.
     */
    @POST("RaiseAlarms3")
    Call<JsonObject> raiseAlarms3(@HeaderMap Map<String, String> headers,
                                  @Body JsonObject body);

    @POST("GetProfile")
    Call<JsonObject> getProfile(@HeaderMap Map<String, String> headers,
                                @Body JsonObject body);

    @POST("GetAlarmReason")
    Call<JsonObject> getAlarmReason(@HeaderMap Map<String, String> headers,
                                    @Body JsonObject body);

    /**
     * Profile reads and updates use separate routes with the shared map-and-body contract.
     */
    @POST("UpdateProfile")
    Call<JsonObject> updateProfile(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    @POST("StopRouteTrip")
    Call<JsonObject> stopRouteTrip(@HeaderMap Map<String, String> headers,
                                   @Body JsonObject body);

    /**
     * The trailing 2 is part of the route; finalization is a separate POST from AddTestV3 and
     * UpdateTest3, sent only when a caller invokes it.
     */
    @POST("FinalizeTestUpdation2")
    Call<JsonObject> finalizeTestUpdation2(@HeaderMap Map<String, String> headers,
                                           @Body JsonObject body);

}
