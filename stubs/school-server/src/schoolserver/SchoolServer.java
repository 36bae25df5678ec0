/*
 * Answers the app's HTTP requests from one JSON object read from the seed file, whose named arrays
 * serve as tables that the handlers read and change in place; nothing is written back, so changes
 * last only while the process runs. handle routes each request by its path: a GET goes to
 * serveFile (stored files and the generated parent PDFs), a path in uploads is parsed as multipart
 * form data and passed to that Upload, and any other path looks up an Endpoint, which gets the
 * parsed JSON body and returns the JSON answer. Except for ValidateWithToken, an endpoint runs
 * only when the request's UserToken header was put into tokens by validateWithToken; handle first
 * sets caller to that token's user id, which setWork later reads. Handlers find rows through rows,
 * row and same, and most new ids come from nextId, one more than the table's highest id. The
 * constructor fills the endpoint and upload maps, coreEndpoints included, before it starts the
 * server.
 */
package schoolserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.Comparator;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Replacement of the school server the app talks to (a stand-in: the real backend cannot be had).
 * It answers the app's POST endpoints for one school from data kept in memory, loaded at start
 * from seed.json in this folder. Every request but the sign-in needs the UserToken header that
 * the sign-in answered. Start it with the README's command; the tests start it in-process.
 */
public class SchoolServer {

    /** One endpoint: the answer to a request's JSON body. */
    interface Endpoint {
        JsonObject answer(JsonObject request);
    }

    /** One upload endpoint: keeps a file of a multipart request and answers the name it is kept under. */
    interface Upload {
        String store(Map<String, String> fields, String fileName, byte[] content);
    }

    /** The form of a date the app sends and shows; the rows keep ISO dates. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMM dd yyyy hh:mma", Locale.ENGLISH);
    /** When a syllabus entry last changed, in GMT, as the app writes it. */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MMM dd yyyy  hh:mma", Locale.ENGLISH);
    private static final DateTimeFormatter TEST_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter SEEN_ON = DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.ENGLISH);

    private final JsonObject data;
    /** The signed-in users' tokens, each with its user's id. */
    private final Map<String, JsonElement> tokens = new HashMap<>();
    /** The user whose request is being answered (the server answers one request at a time). */
    private JsonElement caller;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    /** The uploaded files, by the path they are served under. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;

    /** Loads the seed and serves on 127.0.0.1 at this port (0: any free port). */
    public SchoolServer(int port, Path seed) throws IOException {
        data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        // the files the seed names (files/<folder the app reads>/...), served as uploads are
        Path shippedFiles = seed.resolveSibling("files");
        try (Stream<Path> shipped = Files.walk(shippedFiles)) {
            for (Path file : shipped.filter(Files::isRegularFile).collect(Collectors.toList())) {
                files.put(shippedFiles.relativize(file).toString(), Files.readAllBytes(file));
            }
        }
        endpoints.put("ValidateWithToken", this::validateWithToken);
        endpoints.put("GetAllSessions", this::getAllSessions);
        endpoints.put("SwitchSession", this::switchSession);
        endpoints.put("GetFreeTeachers", this::getFreeTeachers);
        endpoints.put("GetDaySummary", this::getDaySummary);
        endpoints.put("GetClassSubjectSyllabus", this::getClassSubjectSyllabus);
        endpoints.put("UpdateClassSyllabus", this::updateClassSyllabus);
        endpoints.put("AddEditSyllabus", this::addEditSyllabus);
        endpoints.put("DeleteSyllabus", this::deleteSyllabus);
        endpoints.put("SyllabusSummary", this::syllabusSummary);
        endpoints.put("ChangePassword", this::changePassword);
        endpoints.put("ListTerms", request -> answer("Terms", data.getAsJsonArray("Terms")));
        endpoints.put("ListWCardColor", request -> answer("WCardColors", data.getAsJsonArray("WCardColors")));
        endpoints.put("AddWCardColor", request -> add("WCardColors", "ColorId", request, "Name", "ColorCode"));
        endpoints.put("EditWCardColor", this::editWCardColor);
        endpoints.put("DeleteWCardColor", this::deleteWCardColor);
        endpoints.put("GetStartupData3", request -> answer("ScrollerImages", data.getAsJsonArray("ScrollerImages")));
        endpoints.put("AddEventFromApp2", request -> add("Events", "EventId", request,
                "Title", "Description", "StartDate", "EndDate", "Pic", "IsVideo", "VideoLink", "PicCount", "CreatedBy"));
        uploads.put("ScrollerImageUpload.php", (fields, fileName, content) -> {
            String name = keep("ScrollerImages/" + fields.get("SchoolCode"), fileName, content);
            JsonObject image = new JsonObject();
            image.addProperty("PicName", fields.get("PicName"));
            image.addProperty("Pic", name);
            data.getAsJsonArray("ScrollerImages").add(image);
            return name;
        });
        uploads.put("UploadEventImage.php", (fields, fileName, content) -> keep("EventImages/" + fields.get("SchoolCode"), fileName, content));
        endpoints.put("GetWorkSubmitDetails", this::getWorkSubmitDetails);
        endpoints.put("SubmitWorkByStudent", this::submitWorkByStudent);
        uploads.put("UploadWorkSubmit.php", (fields, fileName, content) -> keep("WorkSubmitImages/" + fields.get("SchoolCode"), fileName, content));
        endpoints.put("GetAttendance", this::getAttendance);
        endpoints.put("MarkClassExtendedAttendance", this::markClassExtendedAttendance);
        endpoints.put("AttendanceSummary", this::attendanceSummary);
        endpoints.put("GetStudentAbsentDetails", this::getStudentAbsentDetails);
        endpoints.put("GetStudentAttendanceForMonth", request -> attendanceForMonth("Attendance", "StudentId", request));
        endpoints.put("GetTeacherAttendanceForMonth", request -> attendanceForMonth("TeacherAttendance", "TeacherId", request));
        endpoints.put("StudentLeaves", request -> leaves("StudentLeaves", "StudentId", "Students", request));
        endpoints.put("TeacherLeaves", request -> leaves("TeacherLeaves", "TeacherId", "Teachers", request));
        endpoints.put("ApplyLeave", request -> applyLeave("StudentLeaves", "StudentId", request));
        endpoints.put("ApplyTeacherLeave", request -> applyLeave("TeacherLeaves", "TeacherId", request));
        endpoints.put("UpdateStudentLeaveStatus", request -> updateLeaveStatus("StudentLeaves", request));
        endpoints.put("UpdateTeacherLeaveStatus", request -> updateLeaveStatus("TeacherLeaves", request));
        endpoints.put("StudentLeavesSummary", request -> leavesSummary("StudentLeaves", "StudentId", "Students", request));
        endpoints.put("TeacherLeavesSummary", request -> leavesSummary("TeacherLeaves", "TeacherId", "Teachers", request));
        endpoints.put("ListWCardReasons", request -> answer("Reasons", rows("WCardReasons")
                .filter(r -> r.get("CardType").equals(request.get("CardType"))).collect(JsonArray::new, JsonArray::add, JsonArray::addAll)));
        endpoints.put("IssueWarningCard", this::issueWarningCard);
        endpoints.put("IssueWarningCardTeacher", this::issueWarningCardTeacher);
        endpoints.put("GetStudentsOfClassWithWCard", this::getStudentsOfClassWithWCard);
        endpoints.put("ListWCardsForStudent", request -> cards(request, c -> c.has("StudentId") && c.get("StudentId").equals(request.get("StudentId"))));
        endpoints.put("ListWCardsForTeacher", request -> cards(request, c -> c.has("TeacherId") && c.get("TeacherId").equals(request.get("TeacherId"))));
        endpoints.put("ListAllWCardsIssuedByTeacher", request -> cards(request, c -> c.has("StudentId") && c.get("IssuedBy").equals(request.get("TeacherId"))));
        endpoints.put("ApproveWarningCard", request -> setCardStatus(request, "Approved"));
        endpoints.put("RejectWarningCard", request -> setCardStatus(request, "Rejected"));
        endpoints.put("DeleteWCardByTeacher", this::deleteWCardByTeacher);
        endpoints.put("GetStudentWCardDetail", this::getStudentWCardDetail);
        endpoints.put("GetClassSubjects", this::getClassSubjects);
        endpoints.put("GetClassStudentSubjects", this::getClassSubjects);
        endpoints.put("GetClassSubjectwiseStudents", this::getClassSubjectwiseStudents);
        endpoints.put("ListTermAndGrade", request -> answer("Terms", data.getAsJsonArray("Terms")));
        endpoints.put("AddTestV3", request -> saveTest(request, false));
        endpoints.put("UpdateTest3", request -> saveTest(request, false));
        endpoints.put("FinalizeTestUpdation2", request -> saveTest(request, true));
        endpoints.put("GetResultsForTest", this::getResultsForTest);
        endpoints.put("GetTestResultsForClassNew3", this::getTestResultsForClass);
        endpoints.put("GetSubjectwiseAllTest2", this::getSubjectwiseAllTest);
        endpoints.put("GetTermwiseAllTest", this::getTermwiseAllTest);
        endpoints.put("GetClassStudentTerms", request -> answer("Terms", data.getAsJsonArray("Terms")));
        uploads.put("TestUpload.php", (fields, fileName, content) -> keep("TestPapers/" + fields.get("SchoolCode"), fileName, content));
        endpoints.put("GetAllCategoryClasses", this::getAllCategoryClasses);
        endpoints.put("GetUniqueTeacherTimeTableClass1", this::getUniqueTeacherTimeTableClass1);
        endpoints.put("GetTeacherTimeTable", this::getTeacherTimeTable);
        endpoints.put("StudentsOfClassExtnV1", this::studentsOfClassExtnV1);
        endpoints.put("RetreiveNotifications", this::retreiveNotifications);
        endpoints.put("MarkNotificationRead", this::markNotificationRead);
        endpoints.put("GetTeacherClassSubjects", this::getClassSubjects);
        endpoints.put("GetStandardVideos", request -> getVideos(request, "Standard"));
        endpoints.put("GetSchoolVideos", request -> getVideos(request, "School"));
        endpoints.put("AddVideos", this::addVideos);
        endpoints.put("DeleteVideos", request -> delete("Videos", "VideoID", request.get("VideoID")));
        endpoints.put("MarkVideoSeen", this::markVideoSeen);
        endpoints.put("VideoSeenList", request -> seenList("Video", request.get("VideoId")));
        endpoints.put("NoticeSeenList", request -> seenList("Notice", request.get("NoticeId")));
        endpoints.put("GetStudyLinks", this::getStudyLinks);
        endpoints.put("AddStudyLinks", this::addStudyLinks);
        endpoints.put("DeleteStudyLinks", request -> delete("StudyLinks", "Id", request.get("Id")));
        coreEndpoints();
        endpoints.put("GetAllOutPasses", request -> outPasses(pass -> true));
        endpoints.put("GetAllStudentOutPasses", request -> outPasses(pass -> pass.get("StudentId").getAsString().equals(request.get("StudentId").getAsString())));
        endpoints.put("IssueOutPass", this::issueOutPass);
        endpoints.put("GetAllFeeForStudent", request -> fees("Fees", request, fee -> true));
        endpoints.put("GetAllPaidFeeForStudent", request -> fees("Fees", request, fee -> !fee.get("PaidOn").getAsString().isEmpty()));
        endpoints.put("GetAllDueFeeForStudent", request -> fees("Fees", request, fee -> fee.get("PaidOn").getAsString().isEmpty()));
        endpoints.put("GetEasyFeeForStudent", request -> fees("EasyFees", request, fee -> true));
        endpoints.put("GetAllPaidEasyFeeForStudent", request -> fees("EasyFees", request, fee -> !fee.get("PaidOn").getAsString().isEmpty()));
        endpoints.put("RetreiveStudentProfile", this::retreiveStudentProfile);
        endpoints.put("UpdateStudentContactNo", this::updateStudentContactNo);
        endpoints.put("GetAllDownloads", request -> list("Downloads", "Downloads", d -> d.get("ClassId").getAsString().equals(request.get("ClassId").getAsString())));
        endpoints.put("ListAllAppts", request -> appointments(appt -> true));
        endpoints.put("ListApptsForStudent", request -> appointments(appt -> appt.get("StudentId").getAsString().equals(request.get("StudentId").getAsString())));
        endpoints.put("AcceptAppt", request -> answerAppointment(request, "Accepted"));
        endpoints.put("RejectAppt", request -> answerAppointment(request, "Rejected"));
        endpoints.put("GetMyNotes1", request -> notes(note -> note.get("StudentId").getAsString().equals(request.get("StudentId").getAsString())));
        endpoints.put("GetAllParentNotes", request -> notes(note -> true));
        endpoints.put("CreateParentNote", this::createParentNote);
        endpoints.put("GetNoteDetails", this::getNoteDetails);
        endpoints.put("GetConversationMessages", this::getConversationMessages);
        endpoints.put("InsertConversationMessage", this::insertConversationMessage);
        endpoints.put("DeleteNoteComment", this::deleteNoteComment);
        endpoints.put("GetAllTeachers", request -> answer("Teachers", data.getAsJsonArray("Teachers")));
        endpoints.put("GetAllDrivers", request -> answer("Drivers", data.getAsJsonArray("Drivers")));
        endpoints.put("GetBoarderStudents", request -> list("Students", "Students", student -> row("Boarders", "StudentId", student.get("StudentId")) != null));
        endpoints.put("StudentsOfClass1", request -> list("Students", "Students", student -> student.get("ClassId").equals(classOf(request))));
        endpoints.put("GetEventParticipantDetails", request -> list("EventParticipants", "Pictures",
                p -> p.get("Entity").equals(request.get("Entity")) && p.get("EntityId").getAsString().equals(request.get("EntityId").getAsString())));
        endpoints.put("GetNoticeDetailsByNoticeID", request -> endpoints.get("GetNoticeDetails").answer(request));
        endpoints.put("CreateDairyEntry", this::createDairyEntry);
        endpoints.put("WorkSeenList", request -> seenList("Work", request.get("WorkId")));
        endpoints.put("GetUnpiadEasyFee", request -> fees("EasyFees", request, fee -> fee.get("PaidOn").getAsString().isEmpty()));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer server = new SchoolServer(port, Path.of("stubs/school-server/seed.json"));
        System.out.println("School server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The rows of a table, as the server holds them now (for the tests to check). */
    public JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (exchange.getRequestMethod().equals("GET")) {
            serveFile(exchange, path);
            return;
        }
        if (uploads.containsKey(path)) {
            upload(exchange, uploads.get(path));
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        int code = 200;
        JsonObject answer;
        if (endpoint == null) {
            code = 404;
            answer = failure("No endpoint " + path);
        } else if (!path.equals("ValidateWithToken") && !tokens.containsKey(exchange.getRequestHeaders().getFirst("UserToken"))) {
            code = 401;
            answer = failure("Sign in first.");
        } else {
            caller = tokens.get(exchange.getRequestHeaders().getFirst("UserToken"));
            answer = endpoint.answer(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject());
        }
        byte[] body = answer.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Answers a GET: an uploaded file, or a parents report of OutPass/<userId>/. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String[] segments = path.split("/");
        byte[] body = files.get(path);
        if (body == null && segments.length == 3 && segments[0].equals("OutPass") && row("Users", "UserId", new JsonPrimitive(segments[1])) != null) {
            if (segments[2].equals("InstalledParents.pdf")) {
                body = parentsReport("Parents who have installed the app", true);
            } else if (segments[2].equals("NotInstalledParents.pdf")) {
                body = parentsReport("Parents who have not installed the app", false);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** A PDF of the title and a line (name, phone) for each parent who has, or has not, the app. */
    private byte[] parentsReport(String title, boolean installed) throws IOException {
        try (PDDocument pdf = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            pdf.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(pdf, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                text.setLeading(18);
                text.newLineAtOffset(50, 740);
                text.showText(title);
                for (JsonObject parent : rows("Parents").filter(p -> p.get("AppInstalled").getAsBoolean() == installed).collect(Collectors.toList())) {
                    text.newLine();
                    text.showText(parent.get("Name").getAsString() + " (" + parent.get("Phone").getAsString() + ")");
                }
                text.endText();
            }
            pdf.save(out);
            return out.toByteArray();
        }
    }

    /**
     * Takes a multipart/form-data request apart: its text fields and its files, which the upload
     * keeps. The answer is the kept files' names, comma-separated, as plain text; a wrong
     * UserToken field is refused.
     */
    private void upload(HttpExchange exchange, Upload upload) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        List<String[]> parts = new ArrayList<>();
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String value = part.substring(end + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                parts.add(new String[]{headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), value});
            } else {
                fields.put(name, new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }
        int code = 200;
        String answer;
        if (!tokens.containsKey(fields.get("UserToken"))) {
            code = 401;
            answer = "Sign in first.";
        } else if (parts.isEmpty()) {
            code = 400;
            answer = "No file.";
        } else {
            answer = parts.stream().map(file -> upload.store(fields, file[0], file[1].getBytes(ISO_8859_1))).collect(Collectors.joining(","));
        }
        byte[] bytes = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Keeps an uploaded file in the folder under a new name, which it answers. */
    private String keep(String folder, String fileName, byte[] content) {
        String name = (files.size() + 1) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(folder + "/" + name, content);
        return name;
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Success");
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Failure");
        answer.addProperty("Message", message);
        return answer;
    }

    private static JsonObject answer(String key, JsonElement value) {
        JsonObject answer = success();
        answer.add(key, value);
        return answer;
    }

    /** Adds a row of the request's values under these keys, with the next id under idKey. */
    private JsonObject add(String table, String idKey, JsonObject request, String... keys) {
        JsonObject row = new JsonObject();
        row.addProperty(idKey, nextId(table, idKey));
        for (String key : keys) {
            row.add(key, request.get(key));
        }
        data.getAsJsonArray(table).add(row);
        return answer(idKey, row.get(idKey));
    }

    private Stream<JsonObject> rows(String table) {
        return StreamSupport.stream(data.getAsJsonArray(table).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    /** The first row of the table whose key holds this value (compared as text), or null. */
    private JsonObject row(String table, String key, JsonElement value) {
        return rows(table).filter(r -> r.has(key) && r.get(key).getAsString().equalsIgnoreCase(value.getAsString())).findFirst().orElse(null);
    }

    /** Whether the row's key holds the value (compared as text; a missing value or key matches nothing). */
    private static boolean same(JsonObject row, String key, JsonElement value) {
        return value != null && !value.isJsonNull() && row.has(key) && row.get(key).getAsString().equals(value.getAsString());
    }

    /** The next free id of a table. */
    private int nextId(String table, String key) {
        return rows(table).mapToInt(r -> r.get(key).getAsInt()).max().orElse(0) + 1;
    }

    /** The row of a table (key: value), or a new one added to it with the next id. */
    private JsonObject rowOrNew(String table, String key, JsonElement value) {
        JsonObject row = rows(table).filter(r -> same(r, key, value)).findFirst().orElse(null);
        if (row == null) {
            row = new JsonObject();
            row.addProperty(key, nextId(table, key));
            data.getAsJsonArray(table).add(row);
        }
        return row;
    }

    private JsonObject delete(String table, String key, JsonElement value) {
        boolean removed = data.getAsJsonArray(table).asList().removeIf(r -> same(r.getAsJsonObject(), key, value));
        return removed ? success() : failure("Not found.");
    }

    /** The periods taught on a day (Monday = 1) in a session. */
    private List<JsonObject> lessons(String dbCon, int day) {
        return rows("TimeTable").filter(l -> l.get("DbCon").getAsString().equals(dbCon) && l.get("Day").getAsInt() == day)
                .sorted(Comparator.comparingInt((JsonObject l) -> l.get("Period").getAsInt()).thenComparingInt(l -> l.get("ClassId").getAsInt()))
                .collect(Collectors.toList());
    }

    private String periodText(JsonElement period) {
        JsonObject p = row("Periods", "Period", period);
        return "Period " + period.getAsString() + " (" + p.get("StartTime").getAsString() + "-" + p.get("EndTime").getAsString() + ")";
    }

    /** Signs in: the user's and the school's values, the default session and a new token. */
    private JsonObject validateWithToken(JsonObject request) {
        JsonObject user = row("Users", "LoginId", request.get("LoginId"));
        if (user == null || !user.get("Password").getAsString().equals(request.get("Password").getAsString())) {
            return failure("Wrong login id or password.");
        }
        JsonObject answer = success();
        data.getAsJsonObject("School").entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
        user.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
        if (user.has("StudentId")) {
            answer.add("ClassId", row("Students", "StudentId", user.get("StudentId")).get("ClassId"));
        }
        answer.remove("Password");
        answer.add("DbCon", rows("Sessions").filter(s -> s.get("IsDefault").getAsBoolean()).findFirst().get().get("DbCon"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("UserId"));
        answer.addProperty("UserToken", token);
        return answer;
    }

    /** The school's sessions, for the school code asked for. */
    private JsonObject getAllSessions(JsonObject request) {
        JsonObject answer = success();
        boolean ours = data.getAsJsonObject("School").get("SchoolCode").equals(request.get("Schoolcode"));
        answer.add("AllSessions", ours ? data.getAsJsonArray("Sessions") : new JsonArray());
        return answer;
    }

    private JsonObject switchSession(JsonObject request) {
        return row("Sessions", "DbCon", request.get("SwitchToDbCon")) == null ? failure("Unknown session.") : success();
    }

    /** Each teacher with a period free on the day (Id, Monday = 1); none on a day without lessons. */
    private JsonObject getFreeTeachers(JsonObject request) {
        if (row("Sessions", "DbCon", request.get("DbCon")) == null) {
            return failure("Unknown session.");
        }
        List<JsonObject> lessons = lessons(request.get("DbCon").getAsString(), request.get("Id").getAsInt());
        JsonArray free = new JsonArray();
        for (JsonObject teacher : lessons.isEmpty() ? List.<JsonObject>of() : rows("Teachers").collect(Collectors.toList())) {
            String periods = rows("Periods").map(p -> p.get("Period"))
                    .filter(p -> lessons.stream().noneMatch(l -> l.get("Period").equals(p) && l.get("TeacherId").equals(teacher.get("TeacherId"))))
                    .map(this::periodText).collect(Collectors.joining(", "));
            if (!periods.isEmpty()) {
                JsonObject item = new JsonObject();
                item.add("TeacherId", teacher.get("TeacherId"));
                item.add("TeacherName", teacher.get("Name"));
                item.addProperty("FreePeriods", periods);
                free.add(item);
            }
        }
        JsonObject answer = success();
        answer.add("FreeTeachersInfo", free);
        return answer;
    }

    /**
     * The periods of the Day's weekday for the Entity: a teacher's own, a student's class's, or the
     * whole school's; a first line counts them.
     */
    private JsonObject getDaySummary(JsonObject request) {
        JsonObject user = row("Users", "UserId", request.get("Id"));
        if (row("Sessions", "DbCon", request.get("DbCon")) == null || user == null) {
            return failure("Unknown session or user.");
        }
        LocalDateTime day = LocalDateTime.parse(request.get("Day").getAsString(), DAY);
        String entity = request.get("Entity").getAsString();
        Predicate<JsonObject> mine = entity.equals("Teacher") ? l -> l.get("TeacherId").equals(user.get("TeacherId"))
                : entity.equals("Student") ? l -> l.get("ClassId").equals(row("Students", "StudentId", user.get("StudentId")).get("ClassId"))
                : l -> true;
        List<JsonObject> lessons = lessons(request.get("DbCon").getAsString(), day.getDayOfWeek().getValue())
                .stream().filter(mine).collect(Collectors.toList());
        JsonArray summaries = new JsonArray();
        summaries.add(summary(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + ": "
                + (lessons.isEmpty() ? "no periods" : lessons.size() + " periods")));
        for (JsonObject lesson : lessons) {
            JsonObject schoolClass = row("Classes", "ClassId", lesson.get("ClassId"));
            summaries.add(summary(periodText(lesson.get("Period")) + ": Class " + schoolClass.get("ClassName").getAsString()
                    + " " + schoolClass.get("Section").getAsString() + ", "
                    + row("Subjects", "SubjectId", lesson.get("SubjectId")).get("SubjectName").getAsString() + ", "
                    + row("Teachers", "TeacherId", lesson.get("TeacherId")).get("Name").getAsString()));
        }
        JsonObject answer = success();
        answer.add("Summaries", summaries);
        return answer;
    }

    /**
     * The syllabus entries of the request's class subject in its session, in the order they were
     * added, each topic's entries together where the topic first comes.
     */
    private List<JsonObject> syllabus(JsonObject request) {
        List<JsonObject> entries = rows("Syllabus").filter(s -> s.get("DbCon").equals(request.get("DbCon"))
                && s.get("ClassId").equals(request.get("ClassId")) && s.get("SubjectId").equals(request.get("SubjectId")))
                .collect(Collectors.toList());
        List<String> topics = entries.stream().map(s -> s.get("Topic").getAsString().toLowerCase(Locale.ENGLISH)).distinct()
                .collect(Collectors.toList());
        entries.sort(Comparator.comparingInt(s -> topics.indexOf(s.get("Topic").getAsString().toLowerCase(Locale.ENGLISH))));
        return entries;
    }

    private JsonObject getClassSubjectSyllabus(JsonObject request) {
        JsonArray entries = new JsonArray();
        syllabus(request).forEach(entries::add);
        JsonObject answer = success();
        answer.add("ClassSyllabus", entries);
        return answer;
    }

    /** Marks an entry covered or not. */
    private JsonObject updateClassSyllabus(JsonObject request) {
        JsonObject entry = row("Syllabus", "SyllabusId", request.get("SyllabusId"));
        if (entry == null) {
            return failure("Unknown syllabus entry.");
        }
        entry.add("IsCovered", request.get("IsCovered"));
        entry.addProperty("UpdatedDate", LocalDateTime.now(ZoneOffset.UTC).format(STAMP));
        return success();
    }

    /**
     * Saves an entry: SyllabusId "0" adds one under the Topic, any other edits that entry; a topic
     * renamed in one entry is renamed in each entry of that topic.
     */
    private JsonObject addEditSyllabus(JsonObject request) {
        JsonObject entry = row("Syllabus", "SyllabusId", request.get("SyllabusId"));
        if (entry == null && !request.get("SyllabusId").getAsString().equals("0")) {
            return failure("Unknown syllabus entry.");
        }
        if (entry == null) {
            entry = new JsonObject();
            int id = nextId("Syllabus", "SyllabusId");
            entry.addProperty("SyllabusId", id);
            entry.addProperty("TopicId", String.valueOf(id));
            entry.add("DbCon", request.get("DbCon"));
            entry.add("ClassId", request.get("ClassId"));
            entry.add("SubjectId", request.get("SubjectId"));
            entry.addProperty("IsCovered", false);
            data.getAsJsonArray("Syllabus").add(entry);
        } else {
            String topic = entry.get("Topic").getAsString();
            syllabus(entry).stream().filter(s -> s.get("Topic").getAsString().equalsIgnoreCase(topic))
                    .forEach(s -> s.add("Topic", request.get("Topic")));
        }
        entry.add("Topic", request.get("Topic"));
        entry.add("SubTopic", request.get("SubTopic"));
        entry.addProperty("UpdatedDate", LocalDateTime.now(ZoneOffset.UTC).format(STAMP));
        return success();
    }

    private JsonObject deleteSyllabus(JsonObject request) {
        JsonObject entry = row("Syllabus", "SyllabusId", request.get("SyllabusId"));
        return entry != null && data.getAsJsonArray("Syllabus").remove(entry) ? success() : failure("Unknown syllabus entry.");
    }

    /** The subjects the class is taught in the session, each with the number of its entries covered. */
    private JsonObject syllabusSummary(JsonObject request) {
        JsonArray subjects = new JsonArray();
        rows("TimeTable").filter(l -> l.get("DbCon").equals(request.get("DbCon")) && l.get("ClassId").equals(request.get("ClassId")))
                .map(l -> l.get("SubjectId")).distinct().sorted(Comparator.comparingInt(JsonElement::getAsInt))
                .forEach(subjectId -> {
                    JsonObject subject = new JsonObject();
                    subject.add("DbCon", request.get("DbCon"));
                    subject.add("ClassId", request.get("ClassId"));
                    subject.add("SubjectId", subjectId);
                    subject.add("SubjectName", row("Subjects", "SubjectId", subjectId).get("SubjectName"));
                    subject.addProperty("CoveredCount", syllabus(subject).stream().filter(s -> s.get("IsCovered").getAsBoolean()).count());
                    subjects.add(subject);
                });
        JsonObject answer = success();
        answer.add("SyllabusSummary", subjects);
        return answer;
    }

    /** Sets the user's new password, if the old one is right. */
    private JsonObject changePassword(JsonObject request) {
        JsonObject user = row("Users", "UserId", request.get("UserId"));
        if (user == null || !user.get("Password").getAsString().equals(request.get("OldPassword").getAsString())) {
            return failure("The old password is wrong.");
        }
        user.add("Password", request.get("NewPassword"));
        return success();
    }

    private JsonObject editWCardColor(JsonObject request) {
        JsonObject color = row("WCardColors", "ColorId", request.get("ColorId"));
        if (color == null) {
            return failure("Unknown colour.");
        }
        color.add("Name", request.get("Name"));
        color.add("ColorCode", request.get("ColorCode"));
        return success();
    }

    private JsonObject deleteWCardColor(JsonObject request) {
        JsonObject color = row("WCardColors", "ColorId", request.get("ColorId"));
        return color != null && data.getAsJsonArray("WCardColors").remove(color) ? success() : failure("Unknown colour.");
    }

    /** The files a student submitted for a work item, in the order they were submitted. */
    private JsonObject getWorkSubmitDetails(JsonObject request) {
        if (row("Sessions", "DbCon", request.get("DbCon")) == null) {
            return failure("Unknown session.");
        }
        JsonArray submits = new JsonArray();
        rows("WorkSubmits").filter(w -> w.get("DbCon").equals(request.get("DbCon")) && w.get("WorkId").getAsInt() == request.get("WorkId").getAsInt()
                && w.get("StudentId").getAsString().equals(request.get("StudentId").getAsString())).forEach(w -> {
            JsonObject file = new JsonObject();
            file.add("TypeOfFile", w.get("TypeOfFile"));
            file.add("FilePath", w.get("FilePath"));
            submits.add(file);
        });
        JsonObject answer = success();
        answer.add("WorksSubmits", submits);
        return answer;
    }

    /** Records the uploaded files (WorkImages: TypeOfFile, FilePath) as the student's submission for the work item. */
    private JsonObject submitWorkByStudent(JsonObject request) {
        if (row("Sessions", "DbCon", request.get("DbCon")) == null || row("Students", "StudentId", request.get("StudentId")) == null) {
            return failure("Unknown session or student.");
        }
        for (JsonElement file : request.getAsJsonArray("WorkImages")) {
            JsonObject submit = new JsonObject();
            submit.add("DbCon", request.get("DbCon"));
            submit.add("WorkId", request.get("WorkId"));
            submit.add("StudentId", request.get("StudentId"));
            submit.add("TypeOfFile", file.getAsJsonObject().get("TypeOfFile"));
            submit.add("FilePath", file.getAsJsonObject().get("FilePath"));
            data.getAsJsonArray("WorkSubmits").add(submit);
        }
        return success();
    }

    /** A date of the app's form as the ISO text the rows keep; DateTimeParseException if it has another form. */
    private static String isoDate(JsonElement date) {
        return LocalDate.parse(date.getAsString(), DATE).toString();
    }

    private static String appDate(JsonElement isoDate) {
        return LocalDate.parse(isoDate.getAsString()).format(DATE);
    }

    private static boolean inSession(JsonObject row, JsonObject request) {
        return row.get("DbCon").equals(request.get("DbCon"));
    }

    /** The class a request names: its ClassId, else the class of its TeacherClassId; null if neither. */
    private JsonElement classOf(JsonObject request) {
        if (request.has("ClassId") && request.get("ClassId").getAsInt() > 0) {
            return request.get("ClassId");
        }
        JsonObject teacherClass = row("TeacherClasses", "TeacherClassId", request.get("TeacherClassId"));
        return teacherClass == null ? null : teacherClass.get("ClassId");
    }

    private JsonObject attendanceMark(JsonObject request, JsonElement studentId, String date) {
        return rows("Attendance").filter(a -> inSession(a, request) && a.get("StudentId").equals(studentId) && a.get("Date").getAsString().equals(date))
                .findFirst().orElse(null);
    }

    /** The class's students by roll number on the Date, each present unless marked absent; IsMarked: the day was saved. */
    private JsonObject getAttendance(JsonObject request) {
        JsonElement classId = classOf(request);
        if (classId == null) {
            return failure("Unknown class.");
        }
        String date = isoDate(request.get("Date"));
        JsonArray students = new JsonArray();
        boolean marked = false;
        for (JsonObject student : rows("Students").filter(s -> s.get("ClassId").equals(classId))
                .sorted(Comparator.comparingInt(s -> s.get("RollNo").getAsInt())).collect(Collectors.toList())) {
            JsonObject mark = attendanceMark(request, student.get("StudentId"), date);
            JsonObject item = new JsonObject();
            item.add("StudentId", student.get("StudentId"));
            item.add("Name", student.get("Name"));
            item.add("RollNo", student.get("RollNo"));
            item.addProperty("IsPresent", mark == null || mark.get("IsPresent").getAsBoolean());
            marked |= mark != null;
            students.add(item);
        }
        JsonObject answer = answer("Students", students);
        answer.addProperty("IsMarked", marked);
        return answer;
    }

    /** Keeps each student's mark (Attendance: StudentId, IsPresent) for the Date, over an earlier one. */
    private JsonObject markClassExtendedAttendance(JsonObject request) {
        String date = isoDate(request.get("Date"));
        for (JsonElement element : request.getAsJsonArray("Attendance")) {
            JsonObject mark = attendanceMark(request, element.getAsJsonObject().get("StudentId"), date);
            if (mark == null) {
                mark = new JsonObject();
                mark.add("DbCon", request.get("DbCon"));
                mark.add("StudentId", element.getAsJsonObject().get("StudentId"));
                mark.addProperty("Date", date);
                data.getAsJsonArray("Attendance").add(mark);
            }
            mark.add("IsPresent", element.getAsJsonObject().get("IsPresent"));
        }
        JsonObject answer = success();
        answer.addProperty("Message", "Attendance saved.");
        return answer;
    }

    private Stream<JsonObject> marks(JsonObject request) {
        return rows("Attendance").filter(a -> inSession(a, request) && a.get("StudentId").equals(request.get("StudentId")));
    }

    /** How many marked days the student was present and absent. */
    private JsonObject attendanceSummary(JsonObject request) {
        JsonObject answer = success();
        answer.addProperty("Presents", marks(request).filter(a -> a.get("IsPresent").getAsBoolean()).count());
        answer.addProperty("Absents", marks(request).filter(a -> !a.get("IsPresent").getAsBoolean()).count());
        return answer;
    }

    /** The days the student was absent, earliest first. */
    private JsonObject getStudentAbsentDetails(JsonObject request) {
        return answer("AbsentDates", marks(request).filter(a -> !a.get("IsPresent").getAsBoolean()).map(a -> a.get("Date").getAsString()).sorted()
                .map(date -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("Date", appDate(new JsonPrimitive(date)));
                    return item;
                }).collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
    }

    /** The marked days of a Month (1-12) and Year of the student or teacher (idKey), in order. */
    private JsonObject attendanceForMonth(String table, String idKey, JsonObject request) {
        return answer("Attendance", rows(table).filter(a -> inSession(a, request) && a.get(idKey).equals(request.get(idKey)))
                .filter(a -> LocalDate.parse(a.get("Date").getAsString()).getMonthValue() == request.get("Month").getAsInt()
                        && LocalDate.parse(a.get("Date").getAsString()).getYear() == request.get("Year").getAsInt())
                .sorted(Comparator.comparing(a -> a.get("Date").getAsString()))
                .map(a -> {
                    JsonObject day = new JsonObject();
                    day.addProperty("Date", appDate(a.get("Date")));
                    day.add("IsPresent", a.get("IsPresent"));
                    return day;
                }).collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
    }

    /** The leaves of the student or teacher that idKey names (0: of all), with the applicant's name. */
    private JsonObject leaves(String table, String idKey, String people, JsonObject request) {
        return answer("Leaves", rows(table).filter(l -> inSession(l, request)
                        && (request.get(idKey).getAsInt() == 0 || l.get(idKey).equals(request.get(idKey))))
                .map(l -> {
                    JsonObject leave = l.deepCopy();
                    leave.add("Name", row(people, idKey, l.get(idKey)).get("Name"));
                    return leave;
                }).collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
    }

    /** A pending leave from FromDate to ToDate (app's date form, not ending before it starts). */
    private JsonObject applyLeave(String table, String idKey, JsonObject request) {
        try {
            if (LocalDate.parse(request.get("ToDate").getAsString(), DATE).isBefore(LocalDate.parse(request.get("FromDate").getAsString(), DATE))) {
                return failure("The leave ends before it starts.");
            }
        } catch (DateTimeParseException e) {
            return failure("Give the dates as " + LocalDate.now().format(DATE) + ".");
        }
        request.addProperty("Status", "Pending");
        JsonObject answer = add(table, "LeaveId", request, "DbCon", idKey, "FromDate", "ToDate", "Reason", "Status");
        answer.addProperty("Message", "Leave applied.");
        return answer;
    }

    private JsonObject updateLeaveStatus(String table, JsonObject request) {
        JsonObject leave = row(table, "LeaveId", request.get("LeaveId"));
        if (leave == null) {
            return failure("Unknown leave.");
        }
        leave.add("Status", request.get("Status"));
        return success();
    }

    /** For each student or teacher with leaves (or the one idKey names, unless 0): how many are pending, approved, rejected. */
    private JsonObject leavesSummary(String table, String idKey, String people, JsonObject request) {
        JsonArray summary = new JsonArray();
        rows(people).filter(p -> request.get(idKey).getAsInt() == 0 || p.get(idKey).equals(request.get(idKey))).forEach(person -> {
            List<JsonObject> own = rows(table).filter(l -> inSession(l, request) && l.get(idKey).equals(person.get(idKey))).collect(Collectors.toList());
            if (!own.isEmpty()) {
                JsonObject item = new JsonObject();
                item.add("Name", person.get("Name"));
                for (String status : new String[]{"Pending", "Approved", "Rejected"}) {
                    item.addProperty(status, own.stream().filter(l -> l.get("Status").getAsString().equals(status)).count());
                }
                summary.add(item);
            }
        });
        return answer("LeavesSummary", summary);
    }

    /**
     * A card of CardType ("W" warning, "A" appreciation) for each of the StudentIds, issued today by
     * IssuedBy (a teacher id; 0: the school, whose cards need no approval).
     */
    private JsonObject issueWarningCard(JsonObject request) {
        for (JsonElement studentId : request.getAsJsonArray("StudentIds")) {
            request.add("StudentId", studentId);
            newCard(request);
        }
        return success();
    }

    /** A card of CardType for the teacher TeacherId, issued by the school. */
    private JsonObject issueWarningCardTeacher(JsonObject request) {
        request.addProperty("IssuedBy", 0);
        newCard(request);
        return success();
    }

    private void newCard(JsonObject request) {
        request.addProperty("Date", LocalDate.now().toString());
        request.addProperty("Status", request.get("IssuedBy").getAsInt() == 0 ? "Approved" : "Pending");
        add("WCards", "CardId", request, "DbCon", request.has("StudentId") ? "StudentId" : "TeacherId",
                "CardType", "ColorId", "Reason", "IssuedBy", "Date", "Status");
    }

    /** A card as the app shows it: to whom, the colour, reason, day, issuer and status. */
    private JsonObject card(JsonObject row) {
        JsonObject card = row.deepCopy();
        JsonObject student = row.has("StudentId") ? row("Students", "StudentId", row.get("StudentId")) : null;
        card.add("Name", (student != null ? student : row("Teachers", "TeacherId", row.get("TeacherId"))).get("Name"));
        if (student != null) {
            JsonObject schoolClass = row("Classes", "ClassId", student.get("ClassId"));
            card.addProperty("ClassName", schoolClass.get("ClassName").getAsString() + " " + schoolClass.get("Section").getAsString());
        }
        JsonObject color = row("WCardColors", "ColorId", row.get("ColorId"));
        card.add("ColorName", color.get("Name"));
        card.add("ColorCode", color.get("ColorCode"));
        card.addProperty("Date", appDate(row.get("Date")));
        card.add("IssuedByName", row.get("IssuedBy").getAsInt() == 0 ? new JsonPrimitive("School")
                : row("Teachers", "TeacherId", row.get("IssuedBy")).get("Name"));
        return card;
    }

    /** The session's cards of the CardType that the filter keeps, newest first. */
    private JsonObject cards(JsonObject request, Predicate<JsonObject> filter) {
        return answer("Cards", rows("WCards").filter(c -> inSession(c, request) && c.get("CardType").equals(request.get("CardType")) && filter.test(c))
                .sorted(Comparator.comparingInt((JsonObject c) -> c.get("CardId").getAsInt()).reversed())
                .map(this::card).collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
    }

    /**
     * The students of the ClassId (0: of the classes TeacherId teaches), each with a count of the
     * cards of CardType not rejected, per colour.
     */
    private JsonObject getStudentsOfClassWithWCard(JsonObject request) {
        Set<JsonElement> classes = request.get("ClassId").getAsInt() > 0 ? Set.of(request.get("ClassId"))
                : rows("TeacherClasses").filter(t -> t.get("TeacherId").equals(request.get("TeacherId"))).map(t -> t.get("ClassId")).collect(Collectors.toSet());
        JsonArray students = new JsonArray();
        rows("Students").filter(s -> classes.contains(s.get("ClassId"))).forEach(student -> {
            JsonObject schoolClass = row("Classes", "ClassId", student.get("ClassId"));
            JsonObject item = new JsonObject();
            item.add("StudentId", student.get("StudentId"));
            item.add("StudentName", student.get("Name"));
            item.addProperty("ClassName", schoolClass.get("ClassName").getAsString() + " " + schoolClass.get("Section").getAsString());
            item.addProperty("Photo", "");
            JsonArray colors = new JsonArray();
            rows("WCardColors").forEach(color -> {
                JsonObject count = new JsonObject();
                count.add("ColorCode", color.get("ColorCode"));
                count.add("Name", color.get("Name"));
                count.addProperty("Count", rows("WCards").filter(c -> inSession(c, request) && c.has("StudentId") && c.get("StudentId").equals(student.get("StudentId"))
                        && c.get("CardType").equals(request.get("CardType")) && c.get("ColorId").equals(color.get("ColorId"))
                        && !c.get("Status").getAsString().equals("Rejected")).count());
                colors.add(count);
            });
            item.add("CardColors", colors);
            students.add(item);
        });
        return answer("Students", students);
    }

    private JsonObject setCardStatus(JsonObject request, String status) {
        JsonObject card = row("WCards", "CardId", request.get("CardId"));
        if (card == null) {
            return failure("Unknown card.");
        }
        card.addProperty("Status", status);
        return success();
    }

    /** Deletes a card, if the teacher TeacherId issued it. */
    private JsonObject deleteWCardByTeacher(JsonObject request) {
        JsonObject card = row("WCards", "CardId", request.get("CardId"));
        if (card == null || !card.get("IssuedBy").equals(request.get("TeacherId"))) {
            return failure("Only the teacher who issued a card can delete it.");
        }
        data.getAsJsonArray("WCards").remove(card);
        return success();
    }

    private JsonObject getStudentWCardDetail(JsonObject request) {
        JsonObject card = row("WCards", "CardId", request.get("CardId"));
        return card == null ? failure("Unknown card.") : answer("Card", card(card));
    }

    /** A class as the class lists show it, with the teacher-class id of the teacher's subject in it (0 for none). */
    private JsonObject classItem(JsonElement classId, JsonElement teacherId) {
        JsonObject schoolClass = row("Classes", "ClassId", classId);
        JsonObject item = new JsonObject();
        item.add("ClassId", schoolClass.get("ClassId"));
        item.add("ClassName", schoolClass.get("ClassName"));
        item.add("Section", schoolClass.get("Section"));
        item.addProperty("TeacherClassId", rows("TeacherClasses").filter(t -> t.get("ClassId").equals(classId)
                && t.get("TeacherId").equals(teacherId)).mapToInt(t -> t.get("TeacherClassId").getAsInt()).findFirst().orElse(0));
        return item;
    }

    /** The teacher (TeacherId) a user (UserId) is, or null. */
    private JsonElement teacherOfUser(JsonElement userId) {
        JsonObject user = row("Users", "UserId", userId);
        return user == null ? null : user.get("TeacherId");
    }

    private boolean inCategory(JsonElement classId, JsonObject request) {
        int category = request.get("CategoryId").getAsInt();
        return category == -1 || row("Classes", "ClassId", classId).get("CategoryId").getAsInt() == category;
    }

    /**
     * The school's classes of the category (-1: all), or only those the user (Id, -1: anyone)
     * teaches in the session, with the categories.
     */
    private JsonObject getAllCategoryClasses(JsonObject request) {
        JsonElement teacherId = request.get("Id").getAsInt() == -1 ? null : teacherOfUser(request.get("Id"));
        JsonArray classes = new JsonArray();
        rows("Classes").map(c -> c.get("ClassId")).filter(c -> inCategory(c, request))
                .filter(c -> teacherId == null || rows("TimeTable").anyMatch(l -> l.get("DbCon").equals(request.get("DbCon"))
                        && l.get("ClassId").equals(c) && l.get("TeacherId").equals(teacherId)))
                .forEach(c -> classes.add(classItem(c, teacherId)));
        JsonObject answer = answer("Classes", classes);
        answer.add("Categories", data.getAsJsonArray("Categories"));
        return answer;
    }

    /** Each class of the category the teacher (by the user's id) takes in the session's timetable, once. */
    private JsonObject getUniqueTeacherTimeTableClass1(JsonObject request) {
        JsonElement teacherId = teacherOfUser(request.get("TeacherId"));
        if (row("Sessions", "DbCon", request.get("DbCon")) == null || teacherId == null) {
            return failure("Unknown session or teacher.");
        }
        JsonArray classes = new JsonArray();
        rows("TimeTable").filter(l -> l.get("DbCon").equals(request.get("DbCon")) && l.get("TeacherId").equals(teacherId))
                .map(l -> l.get("ClassId")).distinct().sorted(Comparator.comparingInt(JsonElement::getAsInt))
                .filter(c -> inCategory(c, request)).forEach(c -> classes.add(classItem(c, teacherId)));
        JsonObject answer = answer("TimeTableData", classes);
        answer.add("Categories", data.getAsJsonArray("Categories"));
        return answer;
    }

    /**
     * Every period the teacher takes in the session, each day of the week: the day's name, the
     * period's times, the class and subject, and the actions the period offers.
     */
    private JsonObject getTeacherTimeTable(JsonObject request) {
        JsonObject teacher = row("Teachers", "TeacherId", request.get("TeacherId"));
        if (row("Sessions", "DbCon", request.get("DbCon")) == null || teacher == null) {
            return failure("Unknown session or teacher.");
        }
        JsonObject user = row("Users", "TeacherId", teacher.get("TeacherId"));
        JsonArray periods = new JsonArray();
        rows("TimeTable").filter(l -> l.get("DbCon").equals(request.get("DbCon")) && l.get("TeacherId").equals(teacher.get("TeacherId")))
                .forEach(l -> {
                    JsonObject schoolClass = row("Classes", "ClassId", l.get("ClassId"));
                    JsonObject period = row("Periods", "Period", l.get("Period"));
                    JsonObject item = classItem(l.get("ClassId"), teacher.get("TeacherId"));
                    item.addProperty("TeacherClassId", rows("TeacherClasses").filter(t -> t.get("ClassId").equals(l.get("ClassId"))
                            && t.get("SubjectId").equals(l.get("SubjectId"))).mapToInt(t -> t.get("TeacherClassId").getAsInt()).findFirst().orElse(0));
                    item.addProperty("ClassName", schoolClass.get("ClassName").getAsString() + "-" + schoolClass.get("Section").getAsString());
                    item.addProperty("Day", DayOfWeek.of(l.get("Day").getAsInt()).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    item.add("StartTime", period.get("StartTime"));
                    item.add("EndTime", period.get("EndTime"));
                    item.add("SubjectId", l.get("SubjectId"));
                    item.add("SubjectName", row("Subjects", "SubjectId", l.get("SubjectId")).get("SubjectName"));
                    item.add("UserTeacherId", user == null ? teacher.get("TeacherId") : user.get("UserId"));
                    item.addProperty("IsTeacherClass", schoolClass.get("ClassTeacherId").equals(teacher.get("TeacherId")));
                    item.addProperty("MenuOptions", "1,2,3,4,5,6,7,8");
                    periods.add(item);
                });
        return answer("TimeTableData", periods);
    }

    /** The students of a class, by roll number or by name (SortBy), each with the parent's phone. */
    private JsonObject studentsOfClassExtnV1(JsonObject request) {
        if (row("Sessions", "DbCon", request.get("DbCon")) == null) {
            return failure("Unknown session.");
        }
        Comparator<JsonObject> order = request.get("SortBy").getAsString().equals("Name")
                ? Comparator.comparing((JsonObject st) -> st.get("Name").getAsString().toLowerCase(Locale.ENGLISH))
                : Comparator.comparingInt((JsonObject st) -> st.get("RollNo").getAsInt());
        JsonArray students = new JsonArray();
        rows("Students").filter(st -> st.get("ClassId").equals(request.get("ClassId"))).sorted(order).forEach(st -> {
            JsonObject student = st.deepCopy();
            student.add("Phone", row("Parents", "ParentId", st.get("ParentId")).get("Phone"));
            students.add(student);
        });
        return answer("Students", students);
    }

    /** The filter category of a notification type: 1 cards, 2 leave, 3 messages, 4 others. */
    private static int notificationCategory(int typeId) {
        if (List.of(1, 2, 12, 13, 21, 22).contains(typeId)) {
            return 1;
        }
        if (List.of(3, 4, 9, 10, 11, 19, 20).contains(typeId)) {
            return 2;
        }
        return List.of(5, 14).contains(typeId) ? 3 : 4;
    }

    /**
     * The user's notifications, newest first, of the category (-1: all) and read status (-1: all,
     * 0: unread, 1: read): ChunkSize of them, after the one with the id ChunkStart (-1: from the
     * newest).
     */
    private JsonObject retreiveNotifications(JsonObject request) {
        int status = request.get("StatusId").getAsInt();
        int category = request.get("CategoryId").getAsInt();
        int start = request.get("ChunkStart").getAsInt();
        JsonArray notifications = new JsonArray();
        rows("Notifications").filter(n -> n.get("UserTypeId").getAsInt() == request.get("UserTypeId").getAsInt()
                && n.get("UserId").getAsString().equals(request.get("UserId").getAsString())
                && (status == -1 || n.get("IsRead").getAsBoolean() == (status == 1))
                && (category == -1 || notificationCategory(n.getAsJsonObject("Detail").get("TypeId").getAsInt()) == category)
                && (start == -1 || n.get("Id").getAsInt() < start))
                .sorted(Comparator.comparingInt((JsonObject n) -> n.get("Id").getAsInt()).reversed())
                .limit(request.get("ChunkSize").getAsInt()).forEach(notifications::add);
        return answer("RetreiveNotification", notifications);
    }

    private JsonObject markNotificationRead(JsonObject request) {
        JsonObject notification = row("Notifications", "Id", request.get("Id"));
        if (notification == null) {
            return failure("Unknown notification.");
        }
        notification.addProperty("IsRead", true);
        return success();
    }

    /** The outpasses that pass the filter, each with its student's name. */
    private JsonObject outPasses(Predicate<JsonObject> which) {
        JsonArray passes = new JsonArray();
        rows("OutPasses").filter(which).forEach(pass -> {
            JsonObject item = pass.deepCopy();
            item.add("StudentName", row("Students", "StudentId", pass.get("StudentId")).get("Name"));
            passes.add(item);
        });
        JsonObject answer = success();
        answer.add("OutPasses", passes);
        return answer;
    }

    /** A new outpass for a known student, with the reason given. */
    private JsonObject issueOutPass(JsonObject request) {
        if (row("Students", "StudentId", request.get("StudentId")) == null) {
            return failure("Unknown student.");
        }
        if (request.get("Remarks").getAsString().isBlank()) {
            return failure("Enter the reason.");
        }
        JsonObject pass = new JsonObject();
        pass.addProperty("OutPassId", data.getAsJsonArray("OutPasses").size() + 1);
        for (String key : new String[]{"StudentId", "ForDate", "Remarks", "IssuedBy"}) {
            pass.add(key, request.get(key));
        }
        data.getAsJsonArray("OutPasses").add(pass);
        return success();
    }

    /** The fees of the table for the student with the AdmissionCode, those that pass the filter (PaidOn "" is unpaid). */
    private JsonObject fees(String table, JsonObject request, Predicate<JsonObject> which) {
        if (row("Students", "AdmissionCode", request.get("AdmissionCode")) == null) {
            return failure("Unknown admission code.");
        }
        JsonArray fees = new JsonArray();
        rows(table).filter(fee -> fee.get("AdmissionCode").equals(request.get("AdmissionCode"))).filter(which).forEach(fees::add);
        JsonObject answer = success();
        answer.add("Fees", fees);
        return answer;
    }

    /** A student's class, roll number, admission code, parent and contact number (the parent's phone until one is set). */
    private JsonObject retreiveStudentProfile(JsonObject request) {
        JsonObject student = row("Students", "StudentId", request.get("StudentId"));
        if (student == null) {
            return failure("Unknown student.");
        }
        JsonObject schoolClass = row("Classes", "ClassId", student.get("ClassId"));
        JsonObject parent = row("Parents", "ParentId", student.get("ParentId"));
        JsonObject profile = student.deepCopy();
        profile.addProperty("ClassName", schoolClass.get("ClassName").getAsString() + " " + schoolClass.get("Section").getAsString());
        profile.add("ParentName", parent.get("Name"));
        profile.add("ContactNo", student.has("ContactNo") ? student.get("ContactNo") : parent.get("Phone"));
        JsonObject answer = success();
        answer.add("StudentProfile", profile);
        return answer;
    }

    private JsonObject updateStudentContactNo(JsonObject request) {
        JsonObject student = row("Students", "StudentId", request.get("StudentId"));
        if (student == null || !request.get("ContactNo").getAsString().matches("\\+?[0-9 -]{6,15}")) {
            return failure(student == null ? "Unknown student." : "Enter a valid contact number.");
        }
        student.add("ContactNo", request.get("ContactNo"));
        return success();
    }

    /** The rows of the table that pass the filter, answered under key. */
    private JsonObject list(String table, String key, Predicate<JsonObject> which) {
        JsonArray list = new JsonArray();
        rows(table).filter(which).forEach(list::add);
        JsonObject answer = success();
        answer.add(key, list);
        return answer;
    }

    /** The appointments that pass the filter, each with its student's name. */
    private JsonObject appointments(Predicate<JsonObject> which) {
        JsonArray appointments = new JsonArray();
        rows("Appointments").filter(which).forEach(appt -> {
            JsonObject item = appt.deepCopy();
            item.add("StudentName", row("Students", "StudentId", appt.get("StudentId")).get("Name"));
            appointments.add(item);
        });
        JsonObject answer = success();
        answer.add("Appointments", appointments);
        return answer;
    }

    /** Accepts or rejects a pending appointment. */
    private JsonObject answerAppointment(JsonObject request, String status) {
        JsonObject appt = row("Appointments", "ApptId", request.get("ApptId"));
        if (appt == null || !appt.get("Status").getAsString().equals("Pending")) {
            return failure(appt == null ? "Unknown appointment." : "The appointment is already " + appt.get("Status").getAsString().toLowerCase() + ".");
        }
        appt.addProperty("Status", status);
        return success();
    }

    /** A parent note with its student's name. */
    private JsonObject noteItem(JsonObject note) {
        JsonObject item = note.deepCopy();
        item.add("StudentName", row("Students", "StudentId", note.get("StudentId")).get("Name"));
        return item;
    }

    private JsonObject notes(Predicate<JsonObject> which) {
        JsonArray notes = new JsonArray();
        rows("ParentNotes").filter(which).map(this::noteItem).forEach(notes::add);
        JsonObject answer = success();
        answer.add("Notes", notes);
        return answer;
    }

    /** A new note of a parent about the own child. */
    private JsonObject createParentNote(JsonObject request) {
        JsonObject student = row("Students", "StudentId", request.get("StudentId"));
        if (student == null || !student.get("ParentId").getAsString().equals(request.get("ParentId").getAsString())) {
            return failure("Notes are written for one's own child.");
        }
        if (request.get("Note").getAsString().isBlank()) {
            return failure("Write the note.");
        }
        JsonObject note = new JsonObject();
        note.addProperty("NoteId", data.getAsJsonArray("ParentNotes").size() + 1);
        note.add("StudentId", student.get("StudentId"));
        note.add("ParentId", student.get("ParentId"));
        note.add("Note", request.get("Note"));
        note.addProperty("CreatedOn", LocalDateTime.now().format(DAY));
        data.getAsJsonArray("ParentNotes").add(note);
        return success();
    }

    private JsonObject getNoteDetails(JsonObject request) {
        JsonObject note = row("ParentNotes", "NoteId", request.get("NoteId"));
        if (note == null) {
            return failure("Unknown note.");
        }
        JsonObject answer = success();
        answer.add("Note", noteItem(note));
        return answer;
    }

    /** The messages about a note, each with its sender's name: the teacher's, the parent's, or the school office. */
    private JsonObject getConversationMessages(JsonObject request) {
        JsonArray messages = new JsonArray();
        rows("NoteMessages").filter(m -> m.get("NoteId").getAsString().equals(request.get("NoteId").getAsString())).forEach(m -> {
            JsonObject user = row("Users", "UserId", m.get("UserId"));
            JsonObject item = m.deepCopy();
            item.add("SenderName", user.has("TeacherId") ? row("Teachers", "TeacherId", user.get("TeacherId")).get("Name")
                    : user.has("ParentId") ? row("Parents", "ParentId", user.get("ParentId")).get("Name") : new JsonPrimitive("School office"));
            messages.add(item);
        });
        JsonObject answer = success();
        answer.add("Messages", messages);
        return answer;
    }

    private JsonObject insertConversationMessage(JsonObject request) {
        if (row("ParentNotes", "NoteId", request.get("NoteId")) == null || row("Users", "UserId", request.get("UserId")) == null) {
            return failure("Unknown note or user.");
        }
        if (request.get("Message").getAsString().isBlank()) {
            return failure("Write the message.");
        }
        JsonArray messages = data.getAsJsonArray("NoteMessages");
        JsonObject message = new JsonObject();
        message.addProperty("CommentId", messages.size() == 0 ? 1 : messages.get(messages.size() - 1).getAsJsonObject().get("CommentId").getAsInt() + 1);
        message.addProperty("NoteId", request.get("NoteId").getAsInt());
        message.addProperty("UserId", request.get("UserId").getAsInt());
        message.add("Message", request.get("Message"));
        message.addProperty("SentOn", LocalDateTime.now().format(DAY));
        messages.add(message);
        return success();
    }

    /** Deletes a message, by its sender only. */
    private JsonObject deleteNoteComment(JsonObject request) {
        JsonObject message = row("NoteMessages", "CommentId", request.get("CommentId"));
        if (message == null || !message.get("UserId").getAsString().equals(request.get("UserId").getAsString())) {
            return failure("Only the sender deletes a message.");
        }
        data.getAsJsonArray("NoteMessages").remove(message);
        return success();
    }

    /** A planner entry for a class subject: the date, the syllabus ids covered and a description. */
    private JsonObject createDairyEntry(JsonObject request) {
        JsonElement classId = classOf(request);
        JsonObject subject = row("Subjects", "SubjectId", request.get("SubjectId"));
        if (classId == null || subject == null) {
            return failure("Unknown class or subject.");
        }
        if (request.get("SyllabusIds").getAsString().isEmpty()) {
            return failure("Pick the topics covered.");
        }
        JsonObject entry = new JsonObject();
        entry.add("DbCon", request.get("DbCon"));
        entry.add("ClassId", classId);
        entry.add("Date", request.get("EntryDate"));
        entry.add("Subject", subject.get("SubjectName"));
        for (String key : new String[]{"Description", "SyllabusIds", "TeacherId"}) {
            entry.add(key, request.get(key));
        }
        data.getAsJsonArray("DairyEnteries").add(entry);
        return success();
    }

    private static JsonObject summary(String text) {
        JsonObject summary = new JsonObject();
        summary.addProperty("SummaryText", text);
        return summary;
    }

    /**
     * The subjects taught in a class in the session (also a student's, who has the class's); to a
     * teacher only his or her own (the app sends the teacher's user id as TeacherId).
     */
    private JsonObject getClassSubjects(JsonObject request) {
        JsonObject teacher = request.has("TeacherId") ? row("Users", "UserId", request.get("TeacherId")) : null;
        JsonArray subjects = new JsonArray();
        rows("TimeTable").filter(l -> l.get("DbCon").equals(request.get("DbCon")) && l.get("ClassId").getAsString().equals(request.get("ClassId").getAsString())
                        && (teacher == null || l.get("TeacherId").equals(teacher.get("TeacherId"))))
                .map(l -> l.get("SubjectId")).distinct().sorted(Comparator.comparingInt(JsonElement::getAsInt))
                .forEach(id -> subjects.add(row("Subjects", "SubjectId", id)));
        return answer("Subjects", subjects);
    }

    private JsonArray classStudents(JsonElement classId) {
        JsonArray students = new JsonArray();
        rows("Students").filter(s -> s.get("ClassId").getAsString().equals(classId.getAsString())).forEach(students::add);
        return students;
    }

    private JsonObject getClassSubjectwiseStudents(JsonObject request) {
        return answer("Students", classStudents(request.get("ClassId")));
    }

    /**
     * Creates a test (no TestId), or replaces the one with the TestId, with the students' marks;
     * finalizing also locks the marks.
     */
    private JsonObject saveTest(JsonObject request, boolean finalize) {
        JsonObject test = request.deepCopy();
        if (request.has("TestId")) {
            JsonObject old = row("Tests", "TestID", request.get("TestId"));
            if (old == null) {
                return failure("Unknown test.");
            }
            data.getAsJsonArray("Tests").remove(old);
            test.add("IsFinalize", old.get("IsFinalize"));
        } else {
            test.addProperty("IsFinalize", false);
        }
        test.remove("TestId");
        test.addProperty("TestID", request.has("TestId") ? request.get("TestId").getAsInt() : nextId("Tests", "TestID"));
        if (finalize) {
            test.addProperty("IsFinalize", true);
        }
        data.getAsJsonArray("Tests").add(test);
        JsonObject answer = success();
        answer.addProperty("Message", finalize ? "Test finalized." : "Test saved.");
        return answer;
    }

    /** A test's fields and each student of its class with the marks obtained (-1: absent). */
    private JsonObject getResultsForTest(JsonObject request) {
        JsonObject test = row("Tests", "TestID", request.get("TestId"));
        if (test == null) {
            return failure("Unknown test.");
        }
        Map<String, Double> marks = marks(List.of(test));
        JsonArray results = new JsonArray();
        for (JsonElement student : classStudents(test.get("ClassId"))) {
            JsonObject result = student.getAsJsonObject().deepCopy();
            result.addProperty("ObtainedMarks", marks.getOrDefault(result.get("StudentId").getAsString(), -1.0));
            results.add(result);
        }
        JsonObject answer = success();
        JsonObject details = test.deepCopy();
        details.remove("Marks");
        answer.add("TestDetails", details);
        answer.add("Results", results);
        return answer;
    }

    /** The class's tests of the session that the filter lets through, oldest first. */
    private List<JsonObject> tests(JsonObject request, String classId, Predicate<JsonObject> filter) {
        return rows("Tests").filter(t -> t.get("DbCon").equals(request.get("DbCon")) && t.get("ClassId").getAsString().equals(classId) && filter.test(t))
                .sorted(Comparator.comparing((JsonObject t) -> LocalDate.parse(t.get("DateOfTest").getAsString(), TEST_DAY)).thenComparingInt(t -> t.get("TestID").getAsInt()))
                .collect(Collectors.toList());
    }

    private static Predicate<JsonObject> is(String key, JsonElement value) {
        return t -> t.get(key).getAsString().equals(value.getAsString());
    }

    /** Each student's marks in these tests, summed; -1 for a student absent from all of them. */
    private static Map<String, Double> marks(List<JsonObject> tests) {
        Map<String, Double> marks = new HashMap<>();
        for (JsonObject test : tests) {
            for (JsonElement mark : test.getAsJsonArray("Marks")) {
                double obtained = mark.getAsJsonObject().get("ObtainedMarks").getAsDouble();
                marks.merge(mark.getAsJsonObject().get("StudentId").getAsString(), obtained,
                        (a, b) -> a < 0 ? b : b < 0 ? a : a + b);
            }
        }
        return marks;
    }

    /** Each test of the class subject with its lowest, highest and average marks. */
    private JsonObject getTestResultsForClass(JsonObject request) {
        JsonArray results = new JsonArray();
        for (JsonObject test : tests(request, request.get("ClassId").getAsString(), is("SubjectId", request.get("SubjectId")))) {
            DoubleSummaryStatistics stats = marks(List.of(test)).values().stream().filter(m -> m >= 0).mapToDouble(m -> m).summaryStatistics();
            JsonObject result = new JsonObject();
            for (String key : new String[] {"TestID", "DateOfTest", "TestTitle", "IsPublic", "IsFinalize", "TotalMarks"}) {
                result.add(key, test.get(key));
            }
            result.add("LowestMarks", stats.getCount() == 0 ? JsonNull.INSTANCE : new JsonPrimitive(stats.getMin()));
            result.add("HighestMarks", stats.getCount() == 0 ? JsonNull.INSTANCE : new JsonPrimitive(stats.getMax()));
            result.add("AvgMarksObtained", stats.getCount() == 0 ? JsonNull.INSTANCE : new JsonPrimitive(stats.getAverage()));
            results.add(result);
        }
        return answer("ClassResults", results);
    }

    /** A student's marks, the class's highest and the student's rank in each public, finalized test. */
    private JsonObject getSubjectwiseAllTest(JsonObject request) {
        JsonObject student = row("Students", "StudentId", request.get("StudentId"));
        if (student == null) {
            return failure("Unknown student.");
        }
        JsonArray results = new JsonArray();
        for (JsonObject test : tests(request, student.get("ClassId").getAsString(), is("SubjectId", request.get("SubjectId")).and(PUBLISHED))) {
            results.add(studentResult(List.of(test), student, test.get("TestTitle")));
        }
        return answer("ListOfAllTest", results);
    }

    /** The same for a term (its id comes as SubjectId): each subject's public, finalized tests of the term together. */
    private JsonObject getTermwiseAllTest(JsonObject request) {
        JsonObject student = row("Students", "StudentId", request.get("StudentId"));
        if (student == null) {
            return failure("Unknown student.");
        }
        JsonArray results = new JsonArray();
        for (JsonObject subject : rows("Subjects").collect(Collectors.toList())) {
            List<JsonObject> tests = tests(request, student.get("ClassId").getAsString(),
                    is("TermId", request.get("SubjectId")).and(is("SubjectId", subject.get("SubjectId"))).and(PUBLISHED));
            if (!tests.isEmpty()) {
                results.add(studentResult(tests, student, subject.get("SubjectName")));
            }
        }
        return answer("ListOfAllTest", results);
    }

    private static final Predicate<JsonObject> PUBLISHED = t -> t.get("IsPublic").getAsBoolean() && t.get("IsFinalize").getAsBoolean();

    /** The student's marks in these tests (summed), the class's highest, the student's rank. */
    private static JsonObject studentResult(List<JsonObject> tests, JsonObject student, JsonElement title) {
        Map<String, Double> marks = marks(tests);
        double obtained = marks.getOrDefault(student.get("StudentId").getAsString(), -1.0);
        JsonObject result = new JsonObject();
        result.add("DateOfTest", tests.get(tests.size() - 1).get("DateOfTest"));
        result.add("TestTitle", title);
        result.addProperty("TotalMarks", tests.stream().mapToInt(t -> t.get("TotalMarks").getAsInt()).sum());
        result.addProperty("ObtainedMarks", obtained);
        result.addProperty("HighestMarks", marks.values().stream().mapToDouble(m -> m).max().orElse(-1));
        result.addProperty("Rank", 1 + marks.values().stream().filter(m -> m > obtained).count());
        return result;
    }

    /** The videos of a kind (Standard or School) for a class subject, in the one group the app reads; no group when there are none. */
    private JsonObject getVideos(JsonObject request, String kind) {
        JsonArray videos = new JsonArray();
        rows("Videos").filter(v -> v.get("Kind").getAsString().equals(kind) && same(v, "ClassId", request.get("ClassId"))
                && same(v, "SubjectId", request.get("SubjectId"))).forEach(videos::add);
        return videos.size() == 0 ? answer("SubjectsVideos", new JsonArray()) : group("SubjectsVideos", "Videos", videos);
    }

    /** Adds a school video to a class subject, or changes the video of that VideoID. */
    private JsonObject addVideos(JsonObject request) {
        JsonObject video = rowOrNew("Videos", "VideoID", request.get("VideoID"));
        video.addProperty("Kind", "School");
        video.add("ClassId", request.get("ClassID"));
        video.add("SubjectId", request.get("SubjectID"));
        video.add("Title", request.get("Title"));
        video.add("Chapter", request.get("Chapter"));
        video.add("Link", request.get("Link"));
        return success();
    }

    /** Notes once that a student has seen a video. */
    private JsonObject markVideoSeen(JsonObject request) {
        JsonObject student = row("Students", "StudentId", request.get("StudentId"));
        if (student == null || row("Videos", "VideoID", request.get("VideoId")) == null) {
            return failure("Unknown student or video.");
        }
        if (rows("Seen").noneMatch(seen -> seen.get("Kind").getAsString().equals("Video") && same(seen, "ItemId", request.get("VideoId"))
                && same(seen, "StudentId", request.get("StudentId")))) {
            JsonObject seen = new JsonObject();
            seen.addProperty("Kind", "Video");
            seen.add("ItemId", request.get("VideoId"));
            seen.add("StudentId", student.get("StudentId"));
            seen.add("Name", student.get("Name"));
            seen.addProperty("SeenOn", LocalDateTime.now().format(SEEN_ON));
            data.getAsJsonArray("Seen").add(seen);
        }
        return success();
    }

    /** Who has seen a video or a notice, and when. */
    private JsonObject seenList(String kind, JsonElement id) {
        JsonArray seenList = new JsonArray();
        rows("Seen").filter(seen -> seen.get("Kind").getAsString().equals(kind) && same(seen, "ItemId", id)).forEach(seenList::add);
        return answer("SeenList", seenList);
    }

    private JsonObject getStudyLinks(JsonObject request) {
        JsonArray links = new JsonArray();
        rows("StudyLinks").filter(l -> same(l, "ClassId", request.get("ClassId")) && same(l, "SubjectId", request.get("SubjectId"))).forEach(links::add);
        return group("SubjectStudyLinks", "StudyLinks", links);
    }

    /** Adds a study link to a class subject, or changes the link of that Id. */
    private JsonObject addStudyLinks(JsonObject request) {
        JsonObject link = rowOrNew("StudyLinks", "Id", request.get("Id"));
        link.add("ClassId", request.get("ClassId"));
        link.add("SubjectId", request.get("SubjectId"));
        link.add("Title", request.get("Title"));
        link.add("Url", request.get("Url"));
        return success();
    }

    /** An answer with the items in the one group of a list the app reads: {key: [{itemsKey: items}]}. */
    private static JsonObject group(String key, String itemsKey, JsonArray items) {
        JsonObject group = new JsonObject();
        group.add(itemsKey, items);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return answer(key, groups);
    }

    // ---- notices, works, comments, class timetables, teacher profiles, planner

    private void coreEndpoints() {
        endpoints.put("CreateNotice", this::createNotice);
        uploads.put("NoticeUpload.php", (fields, fileName, content) -> keep("NoticeImages/" + fields.get("SchoolCode"), fileName, content));
        endpoints.put("ShowMyCreatedNotices", request -> notices("ShowNotices", request, n -> n.get("CreatedById").getAsString().equals(request.get("UserId").getAsString())));
        endpoints.put("ShowMyCreatedNoticesForClass", request -> notices("ShowNotices", request, n -> n.get("CreatedById").getAsString().equals(request.get("UserId").getAsString())
                && (request.get("TeacherClassId").getAsInt() <= 0 || sentTo(n, "Class", classOf(request))
                || rows("Students").anyMatch(s -> s.get("ClassId").equals(classOf(request)) && sentTo(n, "Student", s.get("StudentId"))))));
        endpoints.put("GetRelevantNotices", request -> notices("ShowNotices", request, n -> rows("Students")
                .filter(s -> s.get("ParentId").getAsString().equals(request.get("Id").getAsString())).anyMatch(s -> forStudent(n, s))));
        endpoints.put("GetNotices", request -> notices("Notices", request, n -> forStudent(n, row("Students", "StudentId", request.get("StudentId")))));
        endpoints.put("GetNoticeDetails", request -> {
            JsonObject notice = row("Notices", "NoticeId", request.get("NoticeId"));
            return notice == null ? failure("No such notice.") : answer("Notice", noticeItem(notice));
        });
        endpoints.put("DeleteMyNotices", request -> delete("Notices", "NoticeId", request.get("NoticeId")));
        endpoints.put("MarkNoticeSeen", request -> seen("Notice", request.get("NoticeId"), request.get("Entity").getAsString().equals("Student")
                ? row("Students", "StudentId", request.get("Id")) : row("Teachers", "TeacherId", teacherOfUser(request.get("Id")))));
        endpoints.put("AssignWork", this::assignWork);
        uploads.put("WorkUploadMultiple.php", (fields, fileName, content) -> keep("WorkImages/" + fields.get("SchoolCode"), fileName, content));
        uploads.put("WorkUpload.php", (fields, fileName, content) -> keep("WorkImages/" + fields.get("SchoolCode"), fileName, content));
        endpoints.put("GetPreviousWorks", request -> works("PrevWorks", request, w -> w.get("TeacherClassId").equals(request.get("TeacherClassId"))));
        endpoints.put("GetWorks", request -> works("Works", request, w -> forStudent(w, row("Students", "StudentId", request.get("StudentId")))));
        endpoints.put("DayReport2", request -> {
            JsonObject report = new JsonObject();
            report.add("Works", works("Works", request, w -> forStudent(w, row("Students", "StudentId", request.get("StudentId")))).get("Works"));
            return answer("DayReport", report);
        });
        endpoints.put("GetWorkDetailsNew", request -> {
            JsonObject work = row("Works", "WorkId", request.get("WorkId"));
            return work == null ? failure("No such work.") : answer("Work", workItem(work, request.get("StudentId")));
        });
        endpoints.put("UpdateWorkDescription", request -> setWork(request, "Description", request.get("Description")));
        endpoints.put("MarkWorkApproved", request -> setWork(request, "ApprovalStatus", new JsonPrimitive(1)));
        endpoints.put("MarkWorkRejected", request -> setWork(request, "ApprovalStatus", new JsonPrimitive(2)));
        endpoints.put("DeleteWork", request -> delete("Works", "WorkId", request.get("WorkId")));
        endpoints.put("MarkWorkSeen", request -> seen("Work", request.get("WorkId"), row("Students", "StudentId", request.get("StudentId"))));
        endpoints.put("GetListPendingForApproval", request -> works("Works", request, w -> w.get("ApprovalStatus").getAsInt() == 0));
        endpoints.put("GetListApprovedByMe", request -> works("Works", request, w -> w.get("ApprovalStatus").getAsInt() == 1
                && w.get("ApprovedBy").getAsString().equals(request.get("UserId").getAsString())));
        endpoints.put("GetAllComments", this::getAllComments);
        endpoints.put("AddComment", this::addComment);
        endpoints.put("AddSubComment", this::addSubComment);
        endpoints.put("UpdateComment", request -> editComment(request, "CommentId", "CommentText"));
        endpoints.put("UpdateSubComment", request -> editComment(request, "SubId", "SubCommentText"));
        endpoints.put("DeleteComment", request -> delete("Comments", "CommentId", request.get("CommentId")));
        endpoints.put("DeleteSubComment", this::deleteSubComment);
        endpoints.put("GetAllTeacherTimeTableForClass", this::classTimeTable);
        endpoints.put("GetAllTeacherTimeTableForClassStudent", this::classTimeTable);
        endpoints.put("GetAllClasses", request -> {
            JsonElement teacherId = missing(request, "Id") || request.get("Id").getAsInt() == -1 ? null : teacherOfUser(request.get("Id"));
            JsonArray classes = new JsonArray();
            rows("Classes").map(c -> c.get("ClassId")).forEach(c -> classes.add(classItem(c, teacherId)));
            return answer("Classes", classes);
        });
        endpoints.put("RetreiveTeacherProfile", this::retreiveTeacherProfile);
        endpoints.put("UpdateTeacherContactNo", request -> setTeacher(request.get("Id"), "MobileNo", request.get("ContactNo")));
        endpoints.put("ResetTeacherPwd", this::resetTeacherPwd);
        uploads.put("ImageUpload.php", (fields, fileName, content) -> "Success." + keep("Pics/" + fields.get("SchoolCode"), fileName, content));
        endpoints.put("UpdateProfile", request -> setTeacher(teacherOfUser(request.get("Id")), "Pic", request.get("Pic")));
        endpoints.put("DeleteProfilePic", request -> setTeacher(request.get("Id"), "Pic", new JsonPrimitive("")));
        endpoints.put("GetDairyEnteries", request -> {
            JsonArray entries = new JsonArray();
            rows("DairyEnteries").filter(e -> inSession(e, request) && e.get("ClassId").equals(request.get("ClassId"))).forEach(entries::add);
            return answer("DairyEnteries", entries);
        });
    }

    private static String today() {
        return LocalDate.now().format(TEST_DAY);
    }

    /** Notes once that a student or teacher (who) has seen a notice or work, as a video's seen list holds it. */
    private JsonObject seen(String kind, JsonElement itemId, JsonObject who) {
        if (who == null) {
            return failure("Unknown viewer.");
        }
        String idKey = who.has("StudentId") ? "StudentId" : "TeacherId";
        if (rows("Seen").noneMatch(seen -> seen.get("Kind").getAsString().equals(kind) && same(seen, "ItemId", itemId) && same(seen, idKey, who.get(idKey)))) {
            JsonObject seen = new JsonObject();
            seen.addProperty("Kind", kind);
            seen.add("ItemId", itemId);
            seen.add(idKey, who.get(idKey));
            seen.add("Name", who.get("Name"));
            seen.addProperty("SeenOn", LocalDateTime.now().format(SEEN_ON));
            data.getAsJsonArray("Seen").add(seen);
        }
        return success();
    }

    /** A value the app sent as null: Gson leaves it out of the request. */
    private static boolean missing(JsonObject request, String key) {
        return !request.has(key) || request.get(key).isJsonNull();
    }

    /** The ids a notice went to for this kind of recipient (Class, Student, Teacher, ...). */
    private static boolean sentTo(JsonObject notice, String entity, JsonElement id) {
        for (JsonElement element : notice.getAsJsonArray("Entities")) {
            JsonObject to = element.getAsJsonObject();
            if (to.get("ForEntity").getAsString().equalsIgnoreCase(entity) && (id == null || !missing(to, "ForEntityIds")
                    && List.of(to.get("ForEntityIds").getAsString().split(",")).contains(id.getAsString()))) {
                return true;
            }
        }
        return false;
    }

    /** A notice sent to the whole school, to the student's class or to the student; a work approved for the class. */
    private static boolean forStudent(JsonObject item, JsonObject student) {
        if (student == null) {
            return false;
        }
        if (item.has("WorkId")) {
            return item.get("ClassId").equals(student.get("ClassId")) && item.get("ApprovalStatus").getAsInt() == 1;
        }
        return sentTo(item, "School", null) || sentTo(item, "Class", student.get("ClassId")) || sentTo(item, "Student", student.get("StudentId"));
    }

    /** The newest first, after the ChunkStart id (-1: from the newest), at most ChunkSize. */
    private Stream<JsonObject> chunk(String table, String idKey, JsonObject request, Predicate<JsonObject> filter) {
        int start = request.has("ChunkStart") ? request.get("ChunkStart").getAsInt() : -1;
        return rows(table).filter(r -> inSession(r, request) && filter.test(r) && (start == -1 || r.get(idKey).getAsInt() < start))
                .sorted(Comparator.comparingInt((JsonObject r) -> r.get(idKey).getAsInt()).reversed())
                .limit(request.has("ChunkSize") ? request.get("ChunkSize").getAsInt() : Long.MAX_VALUE);
    }

    private JsonObject createNotice(JsonObject request) {
        if (row("Sessions", "DbCon", request.get("DbCon")) == null || request.getAsJsonArray("Entities").size() == 0) {
            return failure("Unknown session or no recipient.");
        }
        String when = request.get("NoticeDateTime").getAsString().replaceAll(" +", " ");
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", nextId("Notices", "NoticeId"));
        for (String key : new String[]{"DbCon", "Title", "Description", "CreatedById", "UserTypeId", "IsComment", "Entities"}) {
            notice.add(key, request.get(key));
        }
        notice.addProperty("NoticeDate", when.isEmpty() ? today()
                : LocalDateTime.parse(when, DateTimeFormatter.ofPattern("MMM dd yyyy h:mm a", Locale.ENGLISH)).format(TEST_DAY));
        notice.addProperty("CreatedDate", today());
        notice.add("NoticeImages", missing(request, "NoticeImages") ? new JsonArray() : request.get("NoticeImages"));
        data.getAsJsonArray("Notices").add(notice);
        if (request.get("NotifyNow").getAsBoolean()) {
            rows("Users").filter(u -> u.has("ParentId") ? rows("Students").anyMatch(s -> same(s, "ParentId", u.get("ParentId")) && forStudent(notice, s))
                    : u.has("TeacherId") && sentTo(notice, "Teacher", u.get("TeacherId"))).forEach(u -> notifyOfNotice(u, notice));
        }
        return success();
    }

    /** A new unread notification (type 7) for a parent or teacher user, about the notice. */
    private void notifyOfNotice(JsonObject user, JsonObject notice) {
        JsonObject notification = new JsonObject();
        notification.addProperty("Id", nextId("Notifications", "Id"));
        notification.add("UserTypeId", user.get("UserTypeId"));
        notification.addProperty("UserId", (user.has("ParentId") ? user.get("ParentId") : user.get("TeacherId")).getAsString());
        notification.addProperty("Title", "New notice");
        notification.add("Message", notice.get("Title"));
        notification.addProperty("CreatedDate", LocalDateTime.now().format(DAY));
        notification.addProperty("IsRead", false);
        JsonObject detail = new JsonObject();
        detail.addProperty("TypeId", 7);
        detail.add("ReferenceId", notice.get("NoticeId"));
        notification.add("Detail", detail);
        data.getAsJsonArray("Notifications").add(notification);
    }

    /** A notice as the app reads it, with the names (and photos) of those it was sent to. */
    private JsonObject noticeItem(JsonObject notice) {
        JsonObject item = new JsonObject();
        item.add("NoticeId", notice.get("NoticeId"));
        item.addProperty("NoticeType", "Notice");
        for (String key : new String[]{"Title", "Description", "NoticeDate", "IsComment", "NoticeImages"}) {
            item.add(key, notice.get(key));
        }
        item.add("SelectedDate", notice.get("CreatedDate"));
        item.add("NoticeCreationDate", notice.get("CreatedDate"));
        JsonObject first = notice.getAsJsonArray("Entities").get(0).getAsJsonObject();
        item.add("ForEntity", first.get("ForEntity"));
        JsonArray sendTo = new JsonArray();
        for (JsonElement element : notice.getAsJsonArray("Entities")) {
            JsonObject to = element.getAsJsonObject();
            String entity = to.get("ForEntity").getAsString();
            String table = entity.equalsIgnoreCase("Class") ? "Classes" : entity.equalsIgnoreCase("Student") ? "Students" : "Teachers";
            if (entity.equalsIgnoreCase("School") || missing(to, "ForEntityIds")) {
                continue;
            }
            for (String id : to.get("ForEntityIds").getAsString().split(",")) {
                JsonObject who = row(table, table.substring(0, table.length() - (table.equals("Classes") ? 2 : 1)) + "Id", new JsonPrimitive(id));
                if (who != null) {
                    JsonObject person = new JsonObject();
                    person.addProperty("Name", table.equals("Classes") ? who.get("ClassName").getAsString() + "-" + who.get("Section").getAsString() : who.get("Name").getAsString());
                    person.add("Image", who.has("Pic") ? who.get("Pic") : new JsonPrimitive(""));
                    sendTo.add(person);
                }
            }
        }
        item.add("SendTo", sendTo);
        return item;
    }

    private JsonObject notices(String key, JsonObject request, Predicate<JsonObject> filter) {
        JsonArray notices = new JsonArray();
        chunk("Notices", "NoticeId", request, filter).forEach(n -> notices.add(noticeItem(n)));
        return answer(key, notices);
    }

    private JsonObject assignWork(JsonObject request) {
        JsonObject teacherClass = row("TeacherClasses", "TeacherClassId", request.get("TeacherClassId"));
        if (row("Sessions", "DbCon", request.get("DbCon")) == null || teacherClass == null) {
            return failure("Unknown session or class.");
        }
        JsonObject work = new JsonObject();
        work.addProperty("WorkId", nextId("Works", "WorkId"));
        for (String key : new String[]{"DbCon", "TeacherClassId", "WorkTypeId", "Title", "Description", "IsComment"}) {
            work.add(key, request.get(key));
        }
        for (String key : new String[]{"ClassId", "SubjectId", "TeacherId"}) {
            work.add(key, teacherClass.get(key));
        }
        work.addProperty("WorkDate", LocalDate.parse(request.get("WorkDueDate").getAsString(), DATE).format(TEST_DAY));
        work.addProperty("FromDate", LocalDate.parse(request.get("WorkFromDate").getAsString(), DATE).format(TEST_DAY));
        work.addProperty("CreatedDate", today());
        work.addProperty("ApprovalStatus", 0);
        work.addProperty("ApprovedBy", "");
        work.add("WorkImages", missing(request, "WorkImages") ? new JsonArray() : request.get("WorkImages"));
        data.getAsJsonArray("Works").add(work);
        return success();
    }

    /** A work as the app reads it; IsWorkSubmitted for the student asked about. */
    private JsonObject workItem(JsonObject work, JsonElement studentId) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"WorkId", "Title", "Description", "WorkDate", "FromDate", "CreatedDate", "ApprovalStatus", "IsComment", "WorkImages"}) {
            item.add(key, work.get(key));
        }
        item.addProperty("WorkType", new String[]{"", "Homework", "Test", "Assignment"}[work.get("WorkTypeId").getAsInt()]);
        item.add("Subject", row("Subjects", "SubjectId", work.get("SubjectId")).get("SubjectName"));
        item.add("TeacherName", row("Teachers", "TeacherId", work.get("TeacherId")).get("Name"));
        JsonObject schoolClass = row("Classes", "ClassId", work.get("ClassId"));
        item.addProperty("ClassName", schoolClass.get("ClassName").getAsString() + "-" + schoolClass.get("Section").getAsString());
        item.add("SelectedDate", work.get("CreatedDate"));
        item.add("DueDate", work.get("WorkDate"));
        item.addProperty("IsWorkSubmitted", studentId != null && rows("WorkSubmits").anyMatch(s -> s.get("WorkId").getAsInt() == work.get("WorkId").getAsInt()
                && s.get("StudentId").getAsString().equals(studentId.getAsString())));
        return item;
    }

    private JsonObject works(String key, JsonObject request, Predicate<JsonObject> filter) {
        JsonArray works = new JsonArray();
        chunk("Works", "WorkId", request, filter).forEach(w -> works.add(workItem(w, request.get("StudentId"))));
        return answer(key, works);
    }

    /** Sets a work's value; approving or rejecting keeps who did it. */
    private JsonObject setWork(JsonObject request, String key, JsonElement value) {
        JsonObject work = row("Works", "WorkId", request.get("WorkId"));
        if (work == null) {
            return failure("No such work.");
        }
        work.add(key, value);
        if (key.equals("ApprovalStatus")) {
            work.add("ApprovedBy", caller);
        }
        return success();
    }

    /** Who wrote a comment: a teacher (user type 3, by teacher id), a parent's child (2), else the admin. */
    private JsonObject author(JsonElement loggedInId, JsonElement userTypeId) {
        JsonObject who = new JsonObject();
        JsonObject teacher = userTypeId.getAsInt() == 3 ? row("Teachers", "TeacherId", loggedInId) : null;
        JsonObject user = userTypeId.getAsInt() == 2 ? row("Users", "UserId", loggedInId) : null;
        JsonObject student = user == null ? null : row("Students", "StudentId", user.get("StudentId"));
        who.addProperty("Name", teacher != null ? teacher.get("Name").getAsString() : student != null ? student.get("Name").getAsString() : "Admin");
        who.addProperty("PhotoPath", teacher != null && teacher.has("Pic") ? teacher.get("Pic").getAsString() : "");
        return who;
    }

    private static boolean mine(JsonObject row, JsonObject request) {
        return row.get("LoggedInId").getAsString().equals(request.get("LoggedInId").getAsString())
                && row.get("UserTypeId").getAsInt() == request.get("UserTypeId").getAsInt();
    }

    /**
     * The comments on a work or notice, oldest first, each with its replies; a parent sees the
     * others' private comments only when they are the parent's own.
     */
    private JsonObject getAllComments(JsonObject request) {
        JsonArray comments = new JsonArray();
        rows("Comments").filter(c -> inSession(c, request) && c.get("CommentOn").equals(request.get("CommentOn")) && c.get("Id").equals(request.get("Id"))
                && (c.get("IsPublic").getAsBoolean() || request.get("UserTypeId").getAsInt() != 2 || mine(c, request))).forEach(c -> {
            JsonObject comment = new JsonObject();
            comment.add("CommentId", c.get("CommentId"));
            comment.add("CommentText", c.get("CommentText"));
            comment.add("CommentDate", c.get("CommentDate"));
            comment.addProperty("IsEditable", mine(c, request));
            comment.add("UserDetails", author(c.get("LoggedInId"), c.get("UserTypeId")));
            JsonArray replies = new JsonArray();
            for (JsonElement element : c.getAsJsonArray("Replies")) {
                JsonObject r = element.getAsJsonObject();
                JsonObject reply = new JsonObject();
                reply.add("SubId", r.get("SubId"));
                reply.add("SubCommentText", r.get("SubCommentText"));
                reply.add("SubUserDetails", author(r.get("LoggedInId"), r.get("UserTypeId")));
                reply.addProperty("IsEditable", mine(r, request));
                replies.add(reply);
            }
            comment.add("Reply", replies);
            comments.add(comment);
        });
        return answer("Comments", comments);
    }

    private JsonObject addComment(JsonObject request) {
        if (row("Sessions", "DbCon", request.get("DbCon")) == null || request.get("Comment").getAsString().isBlank()) {
            return failure("Unknown session or empty comment.");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("CommentId", nextId("Comments", "CommentId"));
        comment.add("CommentText", request.get("Comment"));
        comment.addProperty("CommentDate", LocalDateTime.now().format(DAY));
        for (String key : new String[]{"DbCon", "CommentOn", "Id", "IsPublic", "LoggedInId", "UserTypeId"}) {
            comment.add(key, request.get(key));
        }
        comment.add("Replies", new JsonArray());
        data.getAsJsonArray("Comments").add(comment);
        JsonObject answer = success();
        answer.addProperty("Message", "SUCCESS");
        return answer;
    }

    private JsonObject addSubComment(JsonObject request) {
        JsonObject comment = row("Comments", "CommentId", request.get("CommentId"));
        if (comment == null) {
            return failure("No such comment.");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("SubId", rows("Comments").flatMap(c -> StreamSupport.stream(c.getAsJsonArray("Replies").spliterator(), false))
                .mapToInt(r -> r.getAsJsonObject().get("SubId").getAsInt()).max().orElse(0) + 1);
        reply.add("SubCommentText", request.get("SubCommentText"));
        reply.add("LoggedInId", request.get("LoggedInId"));
        reply.add("UserTypeId", request.get("UserTypeId"));
        comment.getAsJsonArray("Replies").add(reply);
        return success();
    }

    /** The reply with this SubId and the comment that holds it, or null. */
    private JsonObject[] reply(JsonElement subId) {
        for (JsonObject comment : rows("Comments").collect(Collectors.toList())) {
            for (JsonElement reply : comment.getAsJsonArray("Replies")) {
                if (reply.getAsJsonObject().get("SubId").getAsString().equals(subId.getAsString())) {
                    return new JsonObject[]{comment, reply.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private JsonObject editComment(JsonObject request, String idKey, String textKey) {
        JsonObject edited = idKey.equals("SubId") ? (reply(request.get("SubId")) == null ? null : reply(request.get("SubId"))[1])
                : row("Comments", "CommentId", request.get("CommentId"));
        if (edited == null) {
            return failure("No such comment.");
        }
        edited.add(textKey, request.get(textKey));
        return success();
    }

    private JsonObject deleteSubComment(JsonObject request) {
        JsonObject[] found = reply(request.get("SubCommentId"));
        if (found == null) {
            return failure("No such reply.");
        }
        found[0].getAsJsonArray("Replies").remove(found[1]);
        return success();
    }

    /** A class's periods of the week in the session, with the teacher who takes each. */
    private JsonObject classTimeTable(JsonObject request) {
        JsonObject schoolClass = row("Classes", "ClassId", request.get("ClassId"));
        if (row("Sessions", "DbCon", request.get("DbCon")) == null || schoolClass == null) {
            return failure("Unknown session or class.");
        }
        DateTimeFormatter time = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
        JsonArray periods = new JsonArray();
        rows("TimeTable").filter(l -> l.get("DbCon").equals(request.get("DbCon")) && l.get("ClassId").equals(schoolClass.get("ClassId")))
                .forEach(l -> {
                    JsonObject period = row("Periods", "Period", l.get("Period"));
                    JsonObject teacher = row("Teachers", "TeacherId", l.get("TeacherId"));
                    JsonObject user = row("Users", "TeacherId", l.get("TeacherId"));
                    JsonObject item = new JsonObject();
                    item.addProperty("TeacherClassId", rows("TeacherClasses").filter(t -> t.get("ClassId").equals(l.get("ClassId"))
                            && t.get("SubjectId").equals(l.get("SubjectId"))).mapToInt(t -> t.get("TeacherClassId").getAsInt()).findFirst().orElse(0));
                    item.add("ClassId", l.get("ClassId"));
                    item.addProperty("ClassName", schoolClass.get("ClassName").getAsString() + "-" + schoolClass.get("Section").getAsString());
                    item.add("SubjectId", l.get("SubjectId"));
                    item.add("SubjectName", row("Subjects", "SubjectId", l.get("SubjectId")).get("SubjectName"));
                    item.add("UserTeacherId", user == null ? teacher.get("TeacherId") : user.get("UserId"));
                    item.addProperty("IsClassTeacher", schoolClass.get("ClassTeacherId").equals(teacher.get("TeacherId")));
                    item.add("TeacherId", teacher.get("TeacherId"));
                    item.add("TeacherName", teacher.get("Name"));
                    item.addProperty("Day", DayOfWeek.of(l.get("Day").getAsInt()).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    item.addProperty("Time", java.time.LocalTime.parse(period.get("StartTime").getAsString()).format(time) + "-"
                            + java.time.LocalTime.parse(period.get("EndTime").getAsString()).format(time));
                    periods.add(item);
                });
        return answer("TimeTableData", periods);
    }

    /**
     * A teacher's profile (Id: the teacher's id), with the days present and absent in the session,
     * the leaves and the cards received, and the classes and subjects taught.
     */
    private JsonObject retreiveTeacherProfile(JsonObject request) {
        JsonObject teacher = row("Teachers", "TeacherId", request.get("Id"));
        if (row("Sessions", "DbCon", request.get("DbCon")) == null || teacher == null) {
            return failure("Unknown session or teacher.");
        }
        JsonObject profile = teacher.deepCopy();
        profile.addProperty("Presents", String.valueOf(rows("TeacherAttendance").filter(a -> inSession(a, request) && a.get("TeacherId").equals(teacher.get("TeacherId"))
                && a.get("IsPresent").getAsBoolean()).count()));
        profile.addProperty("Absents", String.valueOf(rows("TeacherAttendance").filter(a -> inSession(a, request) && a.get("TeacherId").equals(teacher.get("TeacherId"))
                && !a.get("IsPresent").getAsBoolean()).count()));
        profile.addProperty("LeavesCount", String.valueOf(rows("TeacherLeaves").filter(l -> l.get("TeacherId").equals(teacher.get("TeacherId"))).count()));
        for (String type : new String[]{"A", "W"}) {
            profile.addProperty(type.equals("A") ? "AppreciationCards" : "WarningCards", rows("WCards").filter(c -> c.has("TeacherId") && !c.has("StudentId")
                    && c.get("TeacherId").equals(teacher.get("TeacherId")) && c.get("CardType").getAsString().equals(type)).count());
        }
        JsonArray classes = new JsonArray();
        rows("TeacherClasses").filter(t -> t.get("TeacherId").equals(teacher.get("TeacherId"))).forEach(t -> {
            JsonObject schoolClass = row("Classes", "ClassId", t.get("ClassId"));
            JsonObject taught = new JsonObject();
            taught.addProperty("ClassName", schoolClass.get("ClassName").getAsString() + "-" + schoolClass.get("Section").getAsString());
            taught.add("SubjectName", row("Subjects", "SubjectId", t.get("SubjectId")).get("SubjectName"));
            classes.add(taught);
        });
        profile.add("Classes", classes);
        JsonObject incharge = rows("Classes").filter(c -> c.get("ClassTeacherId").equals(teacher.get("TeacherId"))).findFirst().orElse(null);
        profile.addProperty("InchargeClass", incharge == null ? "" : incharge.get("ClassName").getAsString() + "-" + incharge.get("Section").getAsString());
        return answer("Teacher", profile);
    }

    private JsonObject setTeacher(JsonElement teacherId, String key, JsonElement value) {
        JsonObject teacher = teacherId == null ? null : row("Teachers", "TeacherId", teacherId);
        if (teacher == null) {
            return failure("No such teacher.");
        }
        teacher.add(key, value);
        return success();
    }

    /** The teacher's sign-in password becomes the teacher's mobile number. */
    private JsonObject resetTeacherPwd(JsonObject request) {
        JsonObject teacher = row("Teachers", "TeacherId", request.get("Id"));
        JsonObject user = row("Users", "TeacherId", request.get("Id"));
        if (teacher == null || user == null || !teacher.has("MobileNo")) {
            return failure("The teacher has no sign-in or no mobile number.");
        }
        user.add("Password", teacher.get("MobileNo"));
        return success();
    }
}
