#!/usr/bin/env python3
"""Stand-in for the school's web API, which can't be had here. Not the real server.

Serves every call the app makes, from data.json beside this file, whatever the host or the
{key}Api folder in the path: the app's https://HOST/PATH reaches it as http://ADDRESS/HOST/PATH.
GET calls are chosen by ?action=NAME and filtered by their parameters; POSTs are chosen by the
path's last part. What is posted (attendance, marks) is kept for the run. Photos named by the
data are served from images/ under any .../uploads/images/NAME.

Usage: python3 stubs/server.py [PORT]   (default 8080; 0 takes a free port)
Prints "listening on 127.0.0.1:PORT" once it serves.
"""
import datetime
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

lock = threading.Lock()
attendance_taken = set()   # (kind, classesID, periodID, subjectID, date)
marks = {}                 # (studentID, subjectID) -> part marks, comma-separated


def today():
    return datetime.date.today().isoformat()


def given(value):
    """A filter the app sends: absent, empty or "0" means no filter."""
    return value not in (None, "", "0")


def name_of(table, key, value, name_key):
    for row in DATA[table]:
        if row[key] == value:
            return row[name_key]
    return ""


def pick(row, *keys):
    return {k: row[k] for k in keys}


# ---- GET actions: each takes the query's parameters (one value each) and returns the reply ----

def show_teacherlist(q):
    return {"data": DATA["teachers"]}


def get_division(q):
    return {"divisions": [pick(d, "division", "divisionID") for d in DATA["divisions"] if d["insId"] == q.get("insId")]}


def get_division_institutions(q):
    key = q.get("key", "").lower()
    return {"institutions": [pick(i, "institute", "db_key") for i in DATA["institutions"]
                             if i["insId"] == q.get("insId") and i["divId"] == q.get("divId")
                             and key in i["institute"].lower()]}


def upcomming_teacher4(q):
    tid, cid, sec = q.get("tid"), q.get("classID"), q.get("secId")
    week = {}
    for r in DATA["routine"]:
        if (given(tid) and r["teacherID"] != tid) or (given(cid) and r["classesID"] != cid) \
                or (given(sec) and r["sectionID"] != sec):
            continue
        for day in r["days"]:
            entry = pick(r, "start_time", "end_time", "teacherID", "classesID", "departmentsID", "periodID",
                         "roomNo", "subjectID")
            entry.update({"day": day,
                          "class": name_of("classes", "id", r["classesID"], "name"),
                          "department": name_of("departments", "id", r["departmentsID"], "name"),
                          "subject": name_of("subjects", "subjectID", r["subjectID"], "subject"),
                          "has_attendance": "1" if ("class", r["classesID"], r["periodID"], r["subjectID"], today())
                          in attendance_taken else "0"})
            week.setdefault(day, []).append(entry)
    return {"upcomming_teacher": week}


def students_of(q, class_key, dep_key, sec_key):
    return [s for s in DATA["students"] if s["classesID"] == q.get(class_key)
            and (not given(q.get(dep_key)) or s["departmentID"] == q.get(dep_key))
            and (not given(q.get(sec_key)) or s["sectionID"] == q.get(sec_key))]


def get_students(q):
    groups = []
    for d in DATA["departments"]:
        rows = [s for s in students_of(q, "classId", "dep_id", None) if s["departmentID"] == d["id"]]
        if rows:
            groups.append({"department": d["name"], "departmentID": d["id"],
                           "data": [pick(s, "studentID", "roll", "name", "departmentID") for s in rows]})
    return {"department": groups}


def get_studentbyfilter(q):
    return {"student": [pick(s, "studentID", "name", "photo", "roll", "notifyTo")
                        for s in students_of(q, "classId", "dep_id", "secID")]}


def id_names(table):
    return [pick(row, "id", "name") for row in DATA[table]]


def get_student_profile(q):
    info = []
    for s in DATA["students"]:
        if s["studentID"] == q.get("studentID"):
            row = dict(s)
            row["class"] = name_of("classes", "id", s["classesID"], "name")
            row["department"] = name_of("departments", "id", s["departmentID"], "name")
            info.append(row)
    return {"student_info": info}


def get_examschedule(q):
    rows = []
    for e in DATA["examschedule"]:
        if e["teacherID"] == q.get("tid"):
            row = dict(e)
            row.update({"class": name_of("classes", "id", e["classesID"], "name"),
                        "department": name_of("departments", "id", e["departmentID"], "name"),
                        "subject": name_of("subjects", "subjectID", e["subjectID"], "subject"),
                        "exam": name_of("exams", "examID", e["examID"], "exam"),
                        "teacher": name_of("teachers", "teacherID", e["teacherID"], "name")})
            rows.append(row)
    return {"examschedule": rows}


def getclassDepartment(q):
    ids = {s["departmentID"] for s in DATA["sections"] if s["classesID"] == q.get("cid")}
    return {"departments": [{"departmentID": d["id"], "department": d["name"]}
                            for d in DATA["departments"] if d["id"] in ids]}


def getclassSection(q):
    return {"sections": [{"sectionID": s["id"], "section": s["name"]} for s in DATA["sections"]
                         if s["classesID"] == q.get("cid") and s["departmentID"] == q.get("did")]}


def subjects_of(q, class_key, dep_key):
    return [s for s in DATA["subjects"] if s["classesID"] == q.get(class_key)
            and (not given(q.get(dep_key)) or s["departmentID"] == q.get(dep_key))]


def getclassSubject(q):
    return {"subjects": [pick(s, "subjectID", "subject") for s in subjects_of(q, "cid", "did")]}


def subject_parts(q):
    subject = [s for s in subjects_of(q, "classId", "depertsid") if s["subjectID"] == q.get("subid")]
    return [{"subject_part_name": p} for s in subject for p in s["parts"]]


def getsubject_part_assign(q):
    return {"subject_part": subject_parts(q)}


def get_student_bysubjectassign(q):
    parts = subject_parts(q)
    rows = []
    if parts:
        for s in students_of(q, "classId", "depertsid", "secid"):
            row = pick(s, "studentID", "name", "photo", "roll", "notifyTo", "classesID", "sectionID", "departmentID",
                       "groupID")
            row["subjectID"] = q["subid"]
            with lock:
                row["partwise_receive_mark"] = marks.get((s["studentID"], q["subid"]), "")
            rows.append(row)
    return {"student": rows, "subject_part": parts}


GET_ACTIONS = {
    "show_teacherlist": show_teacherlist,
    "get_division": get_division,
    "get_division_institutions": get_division_institutions,
    "upcomming_teacher4": upcomming_teacher4,
    "get_students": get_students,
    "get_studentbyfilter": get_studentbyfilter,
    "getClass": lambda q: {"classes": id_names("classes")},
    "getDepartment": lambda q: {"department": id_names("departments")},
    "getSection": lambda q: {"section": [pick(s, "id", "name") for s in DATA["sections"]]},
    "get_student_profile": get_student_profile,
    "get_examschedule": get_examschedule,
    "getExam": lambda q: {"exams": DATA["exams"]},
    "getclassDepartment": getclassDepartment,
    "getclassSection": getclassSection,
    "getclassSubject": getclassSubject,
    "get_student_bysubjectassign": get_student_bysubjectassign,
    "getsubject_part_assign": getsubject_part_assign,
}


# ---- POST forms ----

def take_attendance(kind, form):
    """attendanceApi and eattendance.php: once per class, period and subject a day."""
    try:
        json.loads(form["Attendance"])
        key = (kind, form["classesID"], form["periodID"], form["subjectID"], today())
    except (KeyError, ValueError):
        return {"data": "failed"}
    with lock:
        if key in attendance_taken:
            return {"data": "attendance_taken"}
        attendance_taken.add(key)
    return {"data": "success"}


def upload_attendance(form):
    """studentattendance.php: attendance taken offline. Echoes class, subject and period as the app
    stored them (class name, subject name, period id) so the app can mark its row synced."""
    try:
        groups = json.loads(form["Attendance"])
        first = next(s for group in groups for s in group)
        class_name, subject_id, period = first["classes"], first["subjectID"], first["periodID"]
    except (KeyError, ValueError, StopIteration, TypeError):
        return {"data": "failed"}
    with lock:
        attendance_taken.add(("class", first["classesID"], period, subject_id, today()))
    return {"data": "success", "class": class_name,
            "subject": name_of("subjects", "subjectID", subject_id, "subject"), "period": period}


def enter_marks(form):
    """marksentry.php: once per student and subject."""
    try:
        key = (form["studentID"], form["subjectID"])
        part_marks = form["part_marks"]
        int(form["total_mark"])
    except (KeyError, ValueError):
        return {"data": "failed"}
    with lock:
        if key in marks:
            return {"data": "mark_entered"}
        marks[key] = part_marks
    return {"data": "success"}


POSTS = {
    "attendanceApi": lambda form: take_attendance("class", form),
    "eattendance.php": lambda form: take_attendance("exam", form),
    "studentattendance.php": upload_attendance,
    "marksentry.php": enter_marks,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if "/uploads/images/" in url.path:
            name = os.path.basename(url.path)
            path = os.path.join(HERE, "images", name)
            if name and os.path.isfile(path):
                with open(path, "rb") as f:
                    return self.reply(200, f.read(), "image/png")
            return self.reply(404, b"no such image", "text/plain")
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        action = GET_ACTIONS.get(query.get("action"))
        if action is None:
            return self.reply_json(404, {"error": "unknown action"})
        self.reply_json(200, action(query))

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8")
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        post = POSTS.get(urlsplit(self.path).path.rstrip("/").rsplit("/", 1)[-1])
        if post is None:
            return self.reply_json(404, {"error": "unknown form"})
        self.reply_json(200, post(form))

    def reply_json(self, status, obj):
        self.reply(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def reply(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        if os.environ.get("STUB_LOG"):
            sys.stderr.write("stub: " + fmt % args + "\n")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
