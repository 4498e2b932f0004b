CREATE TABLE IF NOT EXISTS users (
	memberid TEXT PRIMARY KEY,
	password TEXT,
	fullname TEXT,
	province TEXT
);

CREATE TABLE IF NOT EXISTS provinces (
	code TEXT PRIMARY KEY,
	name TEXT,
	loginurl TEXT,
	pointurl TEXT,
	oldpaperurl TEXT,
	newpaperurl TEXT,
	oldtimeurl TEXT,
	seq INTEGER
);

CREATE TABLE IF NOT EXISTS subjects (
	uid TEXT,
	province TEXT,
	subjectid TEXT,
	name TEXT,
	expiredate TEXT,
	isnewquestion TEXT,
	seq INTEGER,
	PRIMARY KEY (uid, province, subjectid)
);

CREATE TABLE IF NOT EXISTS courses (
	uid TEXT,
	province TEXT,
	subjectid TEXT,
	courseid TEXT,
	cwid TEXT,
	cwareid TEXT,
	name TEXT,
	level TEXT,
	cwareurl TEXT,
	cover TEXT,
	forumid TEXT,
	seq INTEGER,
	PRIMARY KEY (uid, province, cwareid)
);

CREATE TABLE IF NOT EXISTS videos (
	cwareid TEXT,
	cwid TEXT,
	chapterid TEXT,
	chaptername TEXT,
	videoid TEXT,
	name TEXT,
	hdurl TEXT,
	url TEXT,
	audiourl TEXT,
	paperurl TEXT,
	mediaurl TEXT,
	length INTEGER,
	showtype INTEGER,
	seq INTEGER,
	PRIMARY KEY (cwareid, videoid)
);

CREATE TABLE IF NOT EXISTS course_download (
	cwareID TEXT,
	videoid TEXT,
	mediatype INTEGER,
	uid TEXT,
	saveDir TEXT,
	isdownload INTEGER DEFAULT 0,
	downloadsize INTEGER DEFAULT 0,
	size INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS play_records (
	uid TEXT,
	province TEXT,
	cwareid TEXT,
	videoid TEXT,
	position INTEGER,
	sid TEXT,
	starttime TEXT,
	updatetime TEXT
);

CREATE TABLE IF NOT EXISTS study_time (
	uid TEXT,
	province TEXT,
	cwid TEXT,
	videoid TEXT,
	seconds INTEGER,
	sid TEXT,
	cover TEXT,
	forumid TEXT,
	updatetime TEXT
);

CREATE TABLE IF NOT EXISTS login_records (
	uid TEXT,
	province TEXT,
	courseid TEXT,
	cwarekey TEXT,
	forumid TEXT,
	logintime TEXT
);

CREATE TABLE IF NOT EXISTS test_records (
	uid TEXT,
	province TEXT,
	courseid TEXT,
	questionid TEXT,
	pointid TEXT,
	result TEXT,
	answertime TEXT
);

CREATE TABLE IF NOT EXISTS points (
	cwid TEXT,
	videoid TEXT,
	pointid TEXT,
	pointname TEXT,
	pointtime INTEGER
);

CREATE TABLE IF NOT EXISTS questions (
	id INTEGER PRIMARY KEY AUTOINCREMENT,
	tid TEXT UNIQUE,
	pointid TEXT,
	pointname TEXT,
	forumid TEXT,
	pointnum TEXT,
	type TEXT,
	content TEXT,
	answer TEXT,
	analysis TEXT,
	optioncount TEXT
);

CREATE TABLE IF NOT EXISTS study_records (
	uid TEXT,
	province TEXT,
	courseid TEXT,
	name TEXT,
	minutes INTEGER,
	listencount INTEGER,
	lastupdate TEXT,
	seq INTEGER
);

CREATE TABLE IF NOT EXISTS point_results (
	uid TEXT,
	courseid TEXT,
	pointid TEXT,
	name TEXT,
	score TEXT,
	seq INTEGER
);

CREATE TABLE IF NOT EXISTS app_runs (
	id INTEGER PRIMARY KEY AUTOINCREMENT,
	runtime TEXT,
	version TEXT
);
