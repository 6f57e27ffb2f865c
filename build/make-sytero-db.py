#!/usr/bin/env python3
# Makes src/main/assets/sytero-en.db, the database that DatabaseHelper copies on the first run:
# - every table that DatabaseHelper.onCreate creates, with the CREATE statements that ORMLite makes
#   for those classes on Android (TableUtils.getCreateTableStatements with SqliteAndroidDatabaseType,
#   run on the classes compiled from src/main/java);
# - user_version = DatabaseHelper.DATABASE_VERSION, so the open helper runs neither onCreate nor
#   onUpgrade on the copy, and android_metadata with the locale en_US;
# - the rows of the booking pickers' tables, which no code writes: the ISO 3166-1 countries (names
#   from the JDK's Locale) and the US states with DC, Canada's provinces and territories, Australia's
#   states and territories.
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

STATES = {  # table: [(code, name, name_russian, name_german)]; a name alone stands in all three columns
	'USStates': [
		('AL', 'Alabama'), ('AK', 'Alaska'), ('AZ', 'Arizona'), ('AR', 'Arkansas'),
		('CA', 'California', 'Калифорния', 'Kalifornien'),
		('CO', 'Colorado'), ('CT', 'Connecticut'), ('DE', 'Delaware'), ('DC', 'District of Columbia'),
		('FL', 'Florida', 'Флорида', 'Florida'),
		('GA', 'Georgia'), ('HI', 'Hawaii'), ('ID', 'Idaho'), ('IL', 'Illinois'), ('IN', 'Indiana'), ('IA', 'Iowa'),
		('KS', 'Kansas'), ('KY', 'Kentucky'), ('LA', 'Louisiana'), ('ME', 'Maine'), ('MD', 'Maryland'),
		('MA', 'Massachusetts'), ('MI', 'Michigan'), ('MN', 'Minnesota'), ('MS', 'Mississippi'), ('MO', 'Missouri'),
		('MT', 'Montana'), ('NE', 'Nebraska'), ('NV', 'Nevada'), ('NH', 'New Hampshire'), ('NJ', 'New Jersey'),
		('NM', 'New Mexico'),
		('NY', 'New York', 'Нью-Йорк', 'New York'),
		('NC', 'North Carolina'), ('ND', 'North Dakota'), ('OH', 'Ohio'), ('OK', 'Oklahoma'), ('OR', 'Oregon'),
		('PA', 'Pennsylvania'), ('RI', 'Rhode Island'), ('SC', 'South Carolina'), ('SD', 'South Dakota'),
		('TN', 'Tennessee'),
		('TX', 'Texas', 'Техас', 'Texas'),
		('UT', 'Utah'), ('VT', 'Vermont'), ('VA', 'Virginia'),
		('WA', 'Washington', 'Вашингтон', 'Washington'),
		('WV', 'West Virginia'), ('WI', 'Wisconsin'), ('WY', 'Wyoming'),
	],
	'CanadaStates': [
		('AB', 'Alberta', 'Альберта', 'Alberta'),
		('BC', 'British Columbia', 'Британская Колумбия', 'Britisch-Kolumbien'),
		('MB', 'Manitoba'), ('NB', 'New Brunswick'), ('NL', 'Newfoundland and Labrador'), ('NT', 'Northwest Territories'),
		('NS', 'Nova Scotia'), ('NU', 'Nunavut'),
		('ON', 'Ontario', 'Онтарио', 'Ontario'),
		('PE', 'Prince Edward Island'),
		('QC', 'Quebec', 'Квебек', 'Québec'),
		('SK', 'Saskatchewan'), ('YT', 'Yukon'),
	],
	'AustreliaStates': [
		('ACT', 'Australian Capital Territory'),
		('NSW', 'New South Wales', 'Новый Южный Уэльс', 'New South Wales'),
		('NT', 'Northern Territory'),
		('QLD', 'Queensland', 'Квинсленд', 'Queensland'),
		('SA', 'South Australia'), ('TAS', 'Tasmania'),
		('VIC', 'Victoria', 'Виктория', 'Victoria'),
		('WA', 'Western Australia', 'Западная Австралия', 'Western Australia'),
	],
}

# Prints the ISO 3166-1 countries, one a line: code, name, name_russian, name_german (the JDK's names), tab-separated.
COUNTRIES_JAVA = '''
import java.io.PrintStream;
import java.util.Locale;

public class Countries {
	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		for (String code : Locale.getISOCountries()) {
			Locale country = new Locale("", code);
			out.println(code + "\\t" + country.getDisplayCountry(Locale.ENGLISH) + "\\t" + country.getDisplayCountry(new Locale("ru"))
					+ "\\t" + country.getDisplayCountry(Locale.GERMAN));
		}
	}
}
'''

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
		open(os.path.join(tmp, 'Countries.java'), 'w').write(COUNTRIES_JAVA)
		sources = [os.path.join(SRC, c.replace('.', '/') + '.java') for c in classes]
		subprocess.run(['javac', '-nowarn', '-proc:none', '-implicit:class', '-encoding', 'UTF-8', '-d', tmp,
				'-cp', cp, '-sourcepath', SRC, os.path.join(tmp, 'Ddl.java'), os.path.join(tmp, 'Countries.java')] + sources, check=True)
		out = subprocess.run(['java', '-cp', tmp + os.pathsep + cp, 'Ddl'] + classes,
				check=True, capture_output=True, text=True).stdout
		countries = subprocess.run(['java', '-cp', tmp, 'Countries'], check=True, capture_output=True, text=True, encoding='utf-8').stdout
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
	# The pickers show "name (code)" and read the code between the first "(" and ")": names keep no round brackets.
	rows = [line.translate(str.maketrans('()', '[]')).split('\t') for line in countries.splitlines()]
	db.executemany('INSERT INTO ContryTlb (code, name, name_russian, name_german) VALUES (?, ?, ?, ?)', sorted(rows, key=lambda r: r[1]))
	for table, rows in STATES.items():
		db.executemany('INSERT INTO %s (code, name, name_russian, name_german) VALUES (?, ?, ?, ?)' % table, [r + (r[1],) * (4 - len(r)) for r in rows])
	db.execute('PRAGMA user_version = %d' % version)
	db.commit()
	db.close()
	print('%s: %d tables, user_version %d' % (OUT, len(statements), version))


main()
