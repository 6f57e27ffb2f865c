#!/usr/bin/env python3
# Makes src/main/assets/sytero-en.db, the database that DatabaseHelper copies on the first run:
# - every table that DatabaseHelper.onCreate creates, with the CREATE statements that ORMLite makes
#   for those classes on Android (TableUtils.getCreateTableStatements with SqliteAndroidDatabaseType,
#   run on the classes compiled from src/main/java);
# - user_version = DatabaseHelper.DATABASE_VERSION, so the open helper runs neither onCreate nor
#   onUpgrade on the copy, and android_metadata with the locale en_US;
# - a few rows in the tables of the booking pickers (countries, US, Canadian and Australian states),
#   which no code writes.
# Rerun after changing an ORMLite class or DatabaseHelper; it needs JDK 17 and the pom's gson,
# ormlite and android-all jars in ~/.m2 (there after any Maven build):
#   python3 build/make-sytero-db.py
import os
import re
import sqlite3
import subprocess
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
OUT = os.path.join(ROOT, 'src/main/assets/sytero-en.db')
M2 = os.path.expanduser('~/.m2/repository')

COUNTRIES = [  # code, name, name_russian, name_german
	('AU', 'Australia', 'Австралия', 'Australien'),
	('CA', 'Canada', 'Канада', 'Kanada'),
	('DE', 'Germany', 'Германия', 'Deutschland'),
	('FR', 'France', 'Франция', 'Frankreich'),
	('GB', 'United Kingdom', 'Великобритания', 'Vereinigtes Königreich'),
	('RU', 'Russia', 'Россия', 'Russland'),
	('US', 'United States', 'Соединённые Штаты', 'Vereinigte Staaten'),
]
STATES = {  # table: [(code, name, name_russian, name_german)]
	'USStates': [
		('CA', 'California', 'Калифорния', 'Kalifornien'),
		('FL', 'Florida', 'Флорида', 'Florida'),
		('NY', 'New York', 'Нью-Йорк', 'New York'),
		('TX', 'Texas', 'Техас', 'Texas'),
		('WA', 'Washington', 'Вашингтон', 'Washington'),
	],
	'CanadaStates': [
		('AB', 'Alberta', 'Альберта', 'Alberta'),
		('BC', 'British Columbia', 'Британская Колумбия', 'Britisch-Kolumbien'),
		('ON', 'Ontario', 'Онтарио', 'Ontario'),
		('QC', 'Quebec', 'Квебек', 'Québec'),
	],
	'AustreliaStates': [
		('NSW', 'New South Wales', 'Новый Южный Уэльс', 'New South Wales'),
		('QLD', 'Queensland', 'Квинсленд', 'Queensland'),
		('VIC', 'Victoria', 'Виктория', 'Victoria'),
		('WA', 'Western Australia', 'Западная Австралия', 'Western Australia'),
	],
}

# Prints ORMLite's CREATE statements for the classes named in its arguments, one a line.
DDL_JAVA = '''
import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import java.lang.reflect.Proxy;

public class Ddl {
	public static void main(String[] args) throws Exception {
		SqliteAndroidDatabaseType type = new SqliteAndroidDatabaseType();
		ConnectionSource cs = (ConnectionSource) Proxy.newProxyInstance(Ddl.class.getClassLoader(),
				new Class<?>[] { ConnectionSource.class }, (p, m, a) -> m.getName().equals("getDatabaseType") ? type
						: m.getName().equals("hashCode") ? (Object) 0 : m.getName().equals("equals") ? (Object) (p == a[0]) : null);
		for (String name : args)
			for (String s : TableUtils.getCreateTableStatements(cs, Class.forName(name)))
				System.out.println(s);
	}
}
'''


def jar(pom, group, artifact):
	version = re.search(r'<artifactId>%s</artifactId>\s*<version>([^<]+)</version>' % artifact, pom).group(1)
	return os.path.join(M2, group.replace('.', '/'), artifact, version, '%s-%s.jar' % (artifact, version))


def main():
	helper = open(os.path.join(SRC, 'ru/sytero/database/helper/DatabaseHelper.java'), encoding='utf-8').read()
	version = int(re.search(r'DATABASE_VERSION = (\d+);', helper).group(1))
	imports = dict((m.group(2), m.group(1)) for m in re.finditer(r'^import ([\w.]+\.(\w+));', helper, re.M))
	on_create = re.search(r'void onCreate\(.*?\n\t}', helper, re.S).group(0)
	classes = [imports[n] for n in re.findall(r'createTableIfNotExists\(connectionSource, *(\w+)\.class\)', on_create)]

	pom = open(os.path.join(ROOT, 'pom.xml'), encoding='utf-8').read()
	cp = os.pathsep.join([jar(pom, 'com.google.code.gson', 'gson'), jar(pom, 'com.j256.ormlite', 'ormlite-core'),
			jar(pom, 'com.j256.ormlite', 'ormlite-android'), jar(pom, 'org.robolectric', 'android-all')])
	with tempfile.TemporaryDirectory() as tmp:
		open(os.path.join(tmp, 'Ddl.java'), 'w').write(DDL_JAVA)
		sources = [os.path.join(SRC, c.replace('.', '/') + '.java') for c in classes]
		subprocess.run(['javac', '-nowarn', '-proc:none', '-implicit:class', '-encoding', 'UTF-8', '-d', tmp,
				'-cp', cp, '-sourcepath', SRC, os.path.join(tmp, 'Ddl.java')] + sources, check=True)
		out = subprocess.run(['java', '-cp', tmp + os.pathsep + cp, 'Ddl'] + classes,
				check=True, capture_output=True, text=True).stdout
	statements = [line for line in out.splitlines() if line.startswith('CREATE ')]
	assert len([s for s in statements if s.startswith('CREATE TABLE ')]) == len(classes), out

	os.makedirs(os.path.dirname(OUT), exist_ok=True)
	if os.path.exists(OUT):
		os.remove(OUT)
	db = sqlite3.connect(OUT)
	for statement in statements:
		db.execute(statement)
	db.execute('CREATE TABLE android_metadata (locale TEXT)')
	db.execute('INSERT INTO android_metadata VALUES (?)', ('en_US',))
	db.executemany('INSERT INTO ContryTlb (code, name, name_russian, name_german) VALUES (?, ?, ?, ?)', COUNTRIES)
	for table, rows in STATES.items():
		db.executemany('INSERT INTO %s (code, name, name_russian, name_german) VALUES (?, ?, ?, ?)' % table, rows)
	db.execute('PRAGMA user_version = %d' % version)
	db.commit()
	db.close()
	print('%s: %d tables, user_version %d' % (OUT, len(statements), version))


main()
