-- Makes src/main/assets/data.db, the database DbHandler copies on first use:
--   rm -f src/main/assets/data.db && sqlite3 src/main/assets/data.db < tools/data.sql
-- Column order is the order DbHandler's cursor indexes read. Every row is a SAMPLE row.
PRAGMA page_size = 1024;
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE mainCategory (id INTEGER PRIMARY KEY, title TEXT, icon TEXT);
INSERT INTO mainCategory VALUES (1, 'نمونه: راهنما تابلو برق', 'sample_icon.png');
INSERT INTO mainCategory VALUES (2, 'نمونه: راهنما صفحه کیلومتر', 'sample_icon.png');

CREATE TABLE category (id INTEGER PRIMARY KEY, parentId INTEGER, title TEXT, icon TEXT, fav INTEGER DEFAULT 0, fileName TEXT, isEndUp INTEGER DEFAULT 1);
INSERT INTO category VALUES (1, 1, 'نمونه: فیوزها', 'sample_icon.png', 0, 'sample_cat1', 1);
INSERT INTO category VALUES (2, 1, 'نمونه: رله ها', 'sample_icon.png', 1, 'sample_cat2', 1);
INSERT INTO category VALUES (3, 2, 'نمونه: چراغ های هشدار', 'sample_icon.png', 0, 'sample_cat3', 1);
INSERT INTO category VALUES (4, 2, 'نمونه: نشانگرها', 'sample_icon.png', 0, 'sample_cat4', 1);

CREATE TABLE subcategory (id INTEGER PRIMARY KEY, mainCatId INTEGER, catId INTEGER, title TEXT, icon TEXT, fav INTEGER DEFAULT 0, fileName TEXT);
INSERT INTO subcategory VALUES (1, 1, 1, 'نمونه: زیرگروه فیوزها', 'sample_icon.png', 0, 'sample_sub1');

CREATE TABLE subcategory2 (id INTEGER PRIMARY KEY, mainCatId INTEGER, catId INTEGER, subCatId INTEGER, title TEXT, icon TEXT, fav INTEGER DEFAULT 0, fileName TEXT, is2Level INTEGER DEFAULT 0);
INSERT INTO subcategory2 VALUES (1, 1, 1, 1, 'نمونه: زیرگروه دوم', 'sample_icon.png', 0, 'sample_sub2', 1);

CREATE TABLE detail (id INTEGER PRIMARY KEY, mainCatId INTEGER, parentId INTEGER, content TEXT, pic TEXT);
INSERT INTO detail VALUES (1, 1, 1, 'نمونه: فیوز ۱ برای چراغ های جلو است.', '0');
INSERT INTO detail VALUES (2, 1, 1, '* نمونه: فیوز ۲ برای بوق است.', 'sample_detail.png');
INSERT INTO detail VALUES (3, 1, 2, 'نمونه: رله فن رادیاتور.', '0');
INSERT INTO detail VALUES (4, 2, 3, '* نمونه: چراغ روغن یعنی فشار روغن کم است.', '0');
INSERT INTO detail VALUES (5, 2, 4, 'نمونه: نشانگر دمای آب.', '0');

CREATE TABLE Error (id INTEGER PRIMARY KEY, ErrorCode TEXT, System TEXT, SystemNAme TEXT, Totla TEXT, "system describe" TEXT);
INSERT INTO Error VALUES (1, 'P0100', 'S1', 'نمونه: سیستم انژکتور', 'P0100 نمونه: ایراد حسگر جریان هوا', 'نمونه: توضیح سیستم');
