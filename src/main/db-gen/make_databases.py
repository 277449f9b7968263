#!/usr/bin/env python3
"""Writes the SQLite database files that the app ships as assets (src/main/assets/databases/).

The asset helpers copy "databases/<name>" from the assets on first open, so each store needs its
file there:

  medicalbusiness.db    the Room store: the schema MedicalBusinessDB_Impl.createAllTables creates
                        (read from that source), with Room's identity hash, no rows; and the tables
                        and columns the older helper db/MedicalBusinessDatabase reads (LEGACY_TABLES)
  snomed.db             snomed_concepts, snomed_concept_hierarchy, snomed_concepts_fts,
                        snomed_keyed_subhierarchies, snomed_initialization; a small hierarchy under
                        the root concept (resource snomed_root_concept_sctid)
  snomed_init.sql       run by SNOMEDDatabase.prepareForFirstUse: indexes, full-text rows, the
                        initialized flag
  favorites.db          prescription favorites, tags and signa instructions (empty)
  measurableparameters.db  categories, definitions, groups and tags, with rows of the 'DEFAULT'
                        business
  pp_<cc>.db            the medications knowledge base of each country in COUNTRIES, with a few
                        ICD-10-CM codes of the note categories and DSM-5 diagnostic labels

Schemas follow the queries in com/cyrenix/app/db/** and the Room schema; the rows are a few
samples. Each file's user_version is the version the app opens it with (resources
*_db_version, the Room schema version), so no upgrade runs on first open.

Usage: python3 src/main/db-gen/make_databases.py   (from the repository root; python3 stdlib only)
"""
import glob
import os
import re
import sqlite3

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..', '..'))
OUT = os.path.join(ROOT, 'src', 'main', 'assets', 'databases')

# versions the app opens the files with (res/values/integers.xml; Room: MedicalBusinessDB_Impl)
SNOMED_VERSION = 1
FAVORITES_VERSION = 1
MP_VERSION = 1
MEDICATIONS_VERSION = 1
COUNTRIES = ['in', 'us']

SNOMED_ROOT = 138875005


def new_db(name, version):
    path = os.path.join(OUT, name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('pragma user_version = %d' % version)
    return db


def finish(db):
    db.commit()
    db.execute('vacuum')
    db.close()


# ---------------------------------------------------------------------------------- Room store

def room_schema():
    """The CREATE statements and the identity hash insert of createAllTables, with the version."""
    files = []
    for tree in ('main', 'staging'):
        files += sorted(glob.glob(os.path.join(ROOT, 'src', tree, 'java', 'com', 'valvovex', 'apps', 'android',
                                               'cyrenix', 'db', 'mb', 'MedicalBusinessDB_Impl*.java')))
    statements, version = [], None
    for path in files:
        src = open(path, encoding='utf-8').read()
        m = re.search(r'RoomOpenHelper\.Delegate\((\d+)\)', src)
        if m:
            version = int(m.group(1))
        for sql in re.findall(r'_db\.execSQL\("((?:CREATE|INSERT OR REPLACE INTO room_master_table)(?:\\.|[^"\\])*)"\)', src):
            sql = sql.replace('\\"', '"')
            if sql not in statements:
                statements.append(sql)
    if not statements or version is None:
        raise SystemExit('MedicalBusinessDB_Impl createAllTables not found')
    return statements, version


# The older helper db/MedicalBusinessDatabase opens the same file (mb_db_name, mb_db_version = the Room
# version) with its own SQL: the tables and columns that SQL names, '*' marking the columns it leaves
# out of its inserts. Its tables that Room lacks are created; a Room table that both name gets the
# helper's columns it lacks, and Room's NOT NULL is dropped from a column the helper's inserts leave
# out of the inserts it makes into that table (Room's own inserts always fill it), so the rows each
# side writes fit the one table.
LEGACY_TABLES = {
    'patientaccounts': 'medicalbusinesses_uri, active INTEGER, recordnumber, patient_uri, name, givenname, surname, '
                       'middlename, address, birthdate INTEGER, gender, heightvalue, heightunitcode, weightvalue, '
                       'weightunitcode, uri PRIMARY KEY',
    'pharmacies': 'name, address, phone, uri PRIMARY KEY',
    'prescribers': 'medicalbusinesses_uri, givenname, surname, middlename, honorificprefix, honorificsuffix, phone, '
                   'email, licenseno, licenseexpiration INTEGER, uri PRIMARY KEY',
    'prescriptions': 'medicalbusinesses_uri, prescriber_uri, patientaccounts_uri, status_uri, pharmacy_uri, '
                     'datewritten INTEGER, patientname, patientaddress, patientdobage, patientgender, uri PRIMARY KEY',
    'prescriptionlines': 'inscription, signatura, subscription, medication, genericname, doseform, doseformcode, '
                         'strength, strengthvalue, strengthunit, strengthunitcode, dosage, dosagevalue, dosageunit, '
                         'dosageunitcode, route, routecode, frequency, frequencycode, duration, durationvalue, '
                         'durationunit, durationunitcode, siginstructions, dispenseamount, dispenseamountvalue, '
                         'dispenseamountunit, dispenseamountunitcode, subinstructions, refills INTEGER, '
                         'dispenseaswritten INTEGER, prescriptions_uri, lineno INTEGER',
    'prescriptionnotes': 'prescriptions_uri*, note*',
    'prescriptionphotos': 'uri* PRIMARY KEY, patientaccounts_uri*, mediatype*, datetaken* INTEGER',
    'synchronizationtasks': 'medicalbusinesses_uri, objecttype, tasktype, object_uri, queuedtime INTEGER',
    'lastsynchronizationdates': 'medicalbusinesses_uri, objecttype, synchronizationdate INTEGER',
    'users': 'accesstoken*, resource*',
}
LEGACY_FTS_TABLES = {'patientaccounts_fts': 'recordnumber, name, givenname, surname, uri'}


def legacy_columns(table):
    """(name, declaration, written by the helper's inserts) of each column the helper names."""
    columns = []
    for spec in LEGACY_TABLES[table].split(', '):
        name, _, rest = spec.partition(' ')
        written = not name.endswith('*')
        name = name.rstrip('*')
        typ = 'INTEGER' if rest.startswith('INTEGER') else 'TEXT'
        columns.append((name, '`%s` %s%s' % (name, typ, ' PRIMARY KEY' if 'PRIMARY KEY' in rest else ''), written))
    return columns


def share_with_legacy(sql):
    """Room's CREATE TABLE, without NOT NULL on the columns the helper's inserts leave out."""
    m = re.match(r'CREATE TABLE IF NOT EXISTS `(\w+)`', sql)
    if not m or m.group(1) not in LEGACY_TABLES:
        return sql
    written = set(name for name, _, w in legacy_columns(m.group(1)) if w)
    if not written:
        return sql
    return re.sub(r'`(\w+)` (\w+) NOT NULL',
                  lambda c: c.group(0) if c.group(1) in written else '`%s` %s' % (c.group(1), c.group(2)), sql)


def make_medicalbusiness():
    statements, version = room_schema()
    db = new_db('medicalbusiness.db', version)
    for sql in statements:
        db.execute(share_with_legacy(sql))
    for table in LEGACY_TABLES:
        existing = [row[1] for row in db.execute('pragma table_info(`%s`)' % table)]
        columns = legacy_columns(table)
        if not existing:
            db.execute('CREATE TABLE `%s` (%s)' % (table, ', '.join(decl for _, decl, _ in columns)))
        for name, decl, _ in columns:
            if existing and name not in existing:
                db.execute('ALTER TABLE `%s` ADD COLUMN %s' % (table, decl.replace(' PRIMARY KEY', '')))
    for table, columns in LEGACY_FTS_TABLES.items():
        db.execute('CREATE VIRTUAL TABLE `%s` USING FTS4(%s)' % (table, columns))
    # Room writes an account's business as medicalbusiness_uri, the helper finds its accounts by medicalbusinesses_uri
    # (and inserts the accounts it finds none for): an account Room writes holds it in both.
    db.execute('CREATE TRIGGER `patientaccounts_legacy_business` AFTER INSERT ON `patientaccounts` '
               'WHEN new.medicalbusinesses_uri IS NULL BEGIN UPDATE `patientaccounts` '
               'SET medicalbusinesses_uri = new.medicalbusiness_uri WHERE uri = new.uri; END')
    finish(db)


# ---------------------------------------------------------------------------------- SNOMED

SNOMED_CONCEPTS = [
    # sctid, fsn, semantic tag, parent
    (SNOMED_ROOT, 'SNOMED CT Concept', 'SNOMED RT+CTV3', None),
    (404684003, 'Clinical finding', 'finding', SNOMED_ROOT),
    (71388002, 'Procedure', 'procedure', SNOMED_ROOT),
    (123037004, 'Body structure', 'body structure', SNOMED_ROOT),
    (64572001, 'Disease', 'disorder', 404684003),
    (386661006, 'Fever', 'finding', 404684003),
    (25064002, 'Headache', 'finding', 404684003),
    (22298006, 'Myocardial infarction', 'disorder', 64572001),
    (38341003, 'Hypertensive disorder', 'disorder', 64572001),
    (44054006, 'Diabetes mellitus type 2', 'disorder', 64572001),
    (387713003, 'Surgical procedure', 'procedure', 71388002),
    (80146002, 'Appendectomy', 'procedure', 387713003),
]


def make_snomed():
    db = new_db('snomed.db', SNOMED_VERSION)
    db.executescript('''
        CREATE TABLE snomed_concepts (sctid INTEGER PRIMARY KEY NOT NULL, fsn TEXT NOT NULL, semantictag TEXT);
        CREATE TABLE snomed_concept_hierarchy (parentid INTEGER NOT NULL, childid INTEGER NOT NULL,
            FOREIGN KEY (parentid) REFERENCES snomed_concepts(sctid) ON DELETE CASCADE ON UPDATE CASCADE,
            FOREIGN KEY (childid) REFERENCES snomed_concepts(sctid) ON DELETE CASCADE ON UPDATE CASCADE);
        CREATE VIRTUAL TABLE snomed_concepts_fts USING FTS4(sctid, fsn, semantictag);
        CREATE TABLE snomed_keyed_subhierarchies (key TEXT NOT NULL, sctid TEXT NOT NULL);
        CREATE TABLE snomed_initialization (initialized INTEGER NOT NULL);
    ''')
    for sctid, fsn, tag, parent in SNOMED_CONCEPTS:
        db.execute('insert into snomed_concepts (sctid, fsn, semantictag) values (?, ?, ?)', (sctid, fsn, tag))
        if parent is not None:
            db.execute('insert into snomed_concept_hierarchy (parentid, childid) values (?, ?)', (parent, sctid))
    finish(db)
    # Statements end with ';' at the end of a line; lines starting with '--' are skipped.
    with open(os.path.join(OUT, 'snomed_init.sql'), 'w', encoding='utf-8') as f:
        f.write('-- run once by SNOMEDDatabase.prepareForFirstUse\n'
                'CREATE INDEX IF NOT EXISTS snomed_concept_hierarchy_idx1 ON snomed_concept_hierarchy (parentid);\n'
                'CREATE INDEX IF NOT EXISTS snomed_concept_hierarchy_idx2 ON snomed_concept_hierarchy (childid);\n'
                'DELETE FROM snomed_concepts_fts;\n'
                'INSERT INTO snomed_concepts_fts (sctid, fsn, semantictag)\n'
                'SELECT sctid, fsn, semantictag FROM snomed_concepts;\n'
                'DELETE FROM snomed_initialization;\n'
                'INSERT INTO snomed_initialization (initialized) VALUES (1);\n')


# ---------------------------------------------------------------------------------- favorites

def make_favorites():
    db = new_db('favorites.db', FAVORITES_VERSION)
    db.executescript('''
        CREATE TABLE favorites (uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, label TEXT, content TEXT,
            sha1 TEXT, lastupdatedate INTEGER, PRIMARY KEY (uri, medicalbusinessuri));
        CREATE INDEX favorites_idx1 ON favorites (medicalbusinessuri, sha1);
        CREATE TABLE favoritetags (favorites_uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, taglabel TEXT NOT NULL);
        CREATE INDEX favoritetags_idx1 ON favoritetags (favorites_uri, medicalbusinessuri);
        CREATE TABLE favoritesdeleted (uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, deletiondate INTEGER);
        CREATE TABLE favoritesusage (uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, useruri TEXT NOT NULL,
            usagecount INTEGER NOT NULL DEFAULT 0, lastusedon INTEGER);
        CREATE TABLE tags (medicalbusinessuri TEXT NOT NULL, label TEXT NOT NULL, userdefined INTEGER);
        CREATE TABLE tagsusage (label TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, useruri TEXT NOT NULL,
            usagecount INTEGER NOT NULL DEFAULT 0, lastusedon INTEGER);
        CREATE TABLE signainstructions (uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, text TEXT,
            fordosage INTEGER, content TEXT, creatoruri TEXT, deleted INTEGER);
        CREATE TABLE signainstructionsusage (uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, useruri TEXT NOT NULL,
            usagecount INTEGER NOT NULL DEFAULT 0);
    ''')
    finish(db)


# ---------------------------------------------------------------------------------- measurable parameters

VALUE_COLUMNS = ['uom', 'uomdesc', 'uomscale', 'pattern', 'min', 'max', 'def', 'inc']


def make_measurable_parameters():
    db = new_db('measurableparameters.db', MP_VERSION)
    value_cols = ', '.join('%s TEXT' % c for c in VALUE_COLUMNS + [c + '_alt1' for c in VALUE_COLUMNS]
                           + [c + '_alt2' for c in VALUE_COLUMNS])
    db.executescript('''
        CREATE TABLE cats (uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, clientuuid TEXT, type_uri TEXT,
            defaulttype_uri TEXT, key TEXT, label TEXT, inactive INTEGER, ehrtypecategory INTEGER, ehrentrytype INTEGER,
            ismpgroup INTEGER, sequence INTEGER, PRIMARY KEY (uri, medicalbusinessuri));
        CREATE TABLE mpdefs (uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, standarduri TEXT, type INTEGER,
            key TEXT, label TEXT, abbr TEXT, icon TEXT, sublabelscript TEXT, multivalued INTEGER, multivaluepattern TEXT,
            isvaluesallowmultipleentries INTEGER, predefinedstringsdisplaymode TEXT, allowcustom INTEGER,
            roundingpreference TEXT, roundingdigitcount INTEGER, valuescript TEXT, applyemptyscriptvalues INTEGER,
            scriptvaluesalwaysoverwrite INTEGER, visibilityscript TEXT, %s,
            PRIMARY KEY (uri, medicalbusinessuri));
        CREATE TABLE mpgroupdefs (cats_uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, mpdefs_uri TEXT NOT NULL,
            sequence INTEGER, uom TEXT, customabbr TEXT, customuomdesc TEXT);
        CREATE TABLE mpdefnamedvalues (mpdefs_uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, uri TEXT,
            label TEXT, abbr TEXT, def TEXT, sequence INTEGER);
        CREATE TABLE mpsdefstrings (mpdefs_uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, stringvalue TEXT,
            sequence INTEGER);
        CREATE TABLE mpdeftags (medicalbusinessuri TEXT NOT NULL, tag TEXT NOT NULL);
        CREATE TABLE mpdeftagdefs (medicalbusinessuri TEXT NOT NULL, tag TEXT NOT NULL, mpdefs_uri TEXT NOT NULL,
            sequence INTEGER);
        CREATE TABLE mpdefsets (id INTEGER PRIMARY KEY, label TEXT);
        CREATE TABLE mpdefsetdefs (mpdefsets_id INTEGER NOT NULL, mpdefs_uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL);
        CREATE TABLE notefavs (uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, cats_uri TEXT, note TEXT,
            ehrtypecategory INTEGER, ehrentrytype INTEGER, billable INTEGER, baseprice TEXT, disabled INTEGER,
            lastupdatedate INTEGER);
        CREATE TABLE notefavsems (notefavs_uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, semantictype TEXT,
            semanticid TEXT);
        CREATE TABLE notefavsusage (uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, useruri TEXT NOT NULL,
            cats_uri TEXT, usagecount INTEGER NOT NULL DEFAULT 0, lastusedon TEXT);
        CREATE TABLE nftags (medicalbusinessuri TEXT NOT NULL, tag TEXT NOT NULL);
        CREATE TABLE nftagfavs (notefavs_uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, tag TEXT NOT NULL);
        CREATE TABLE nftagsusage (tag TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, useruri TEXT NOT NULL,
            usagecount INTEGER NOT NULL DEFAULT 0, lastusedon TEXT);
        CREATE TABLE notecatssnomedconcepts (cats_uri TEXT NOT NULL, medicalbusinessuri TEXT NOT NULL, sctid TEXT);
        CREATE TABLE ehrformsavedtags (form_uri TEXT NOT NULL, useruri TEXT NOT NULL, patientaccount_uri TEXT NOT NULL,
            tags TEXT);
    ''' % value_cols)
    mb = 'DEFAULT'
    vitals = 'urn:cyrenix:mp:category:vitals'
    complaints = 'urn:cyrenix:mp:category:complaints'
    # categories: one parameter group (ismpgroup 1, Observation entries) and one note category
    db.execute('insert into cats (uri, medicalbusinessuri, key, label, inactive, ehrtypecategory, ehrentrytype, ismpgroup, sequence) '
               'values (?, ?, ?, ?, 0, null, 1, 1, 1)', (vitals, mb, 'VITALS', 'Vital signs'))
    db.execute('insert into cats (uri, medicalbusinessuri, key, label, inactive, ehrtypecategory, ehrentrytype, ismpgroup, sequence) '
               'values (?, ?, ?, ?, 0, 3, 1, 0, 2)', (complaints, mb, 'COMPLAINTS', 'Complaints'))
    # definitions: type 1 numeric, 2 integer, 3 string (ParameterDefinition.Type.asInt)
    defs = [
        ('urn:cyrenix:mp:def:temperature', 1, 'TEMPERATURE', 'Temperature', 'Temp', 'CEL', None, '#.#', '35', '42', '36', '0.1'),
        ('urn:cyrenix:mp:def:weight', 1, 'WEIGHT', 'Weight', 'Wt', 'KGM', None, '#.#', '0', '300', '70', '0.5'),
        ('urn:cyrenix:mp:def:pulse', 2, 'PULSE', 'Pulse rate', 'Pulse', None, 'beats/min', '#', '20', '250', '72', '1'),
        ('urn:cyrenix:mp:def:bloodgroup', 3, 'BLOODGROUP', 'Blood group', 'BG', None, None, None, None, None, None, None),
    ]
    for seq, (uri, typ, key, label, abbr, uom, uomdesc, pattern, vmin, vmax, vdef, inc) in enumerate(defs, 1):
        db.execute('insert into mpdefs (uri, medicalbusinessuri, standarduri, type, key, label, abbr, multivalued, '
                   'isvaluesallowmultipleentries, allowcustom, roundingpreference, roundingdigitcount, uom, uomdesc, pattern, '
                   'min, max, def, inc) values (?, ?, null, ?, ?, ?, ?, 0, 0, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
                   (uri, mb, typ, key, label, abbr, 'FIXED' if typ == 1 else None, 1 if typ == 1 else None,
                    uom, uomdesc, pattern, vmin, vmax, vdef, inc))
        db.execute('insert into mpgroupdefs (cats_uri, medicalbusinessuri, mpdefs_uri, sequence) values (?, ?, ?, ?)',
                   (vitals, mb, uri, seq))
        db.execute('insert into mpdeftagdefs (medicalbusinessuri, tag, mpdefs_uri, sequence) values (?, ?, ?, ?)',
                   (mb, 'vitals', uri, seq))
        db.execute('insert into mpdefsetdefs (mpdefsets_id, mpdefs_uri, medicalbusinessuri) values (1, ?, ?)', (uri, mb))
    for seq, value in enumerate(['A+', 'A-', 'B+', 'B-', 'AB+', 'AB-', 'O+', 'O-'], 1):
        db.execute('insert into mpsdefstrings (mpdefs_uri, medicalbusinessuri, stringvalue, sequence) values (?, ?, ?, ?)',
                   ('urn:cyrenix:mp:def:bloodgroup', mb, value, seq))
    db.execute('insert into mpdeftags (medicalbusinessuri, tag) values (?, ?)', (mb, 'vitals'))
    db.execute('insert into mpdefsets (id, label) values (1, ?)', ('Standard parameters',))
    # a note favorite in the note category, linked to the SNOMED concept for fever
    db.execute('insert into notefavs (uri, medicalbusinessuri, cats_uri, note, ehrtypecategory, ehrentrytype, lastupdatedate) '
               'values (?, ?, ?, ?, 3, 1, 0)', ('urn:cyrenix:mp:notefav:fever', mb, complaints, 'Fever'))
    db.execute('insert into notecatssnomedconcepts (cats_uri, medicalbusinessuri, sctid) values (?, ?, ?)',
               (complaints, mb, '386661006'))
    finish(db)


# ---------------------------------------------------------------------------------- medications

def make_medications(country):
    db = new_db('pp_%s.db' % country, MEDICATIONS_VERSION)
    db.executescript('''
        CREATE TABLE pp_routes (id INTEGER PRIMARY KEY, displayname TEXT, uniqueabbr TEXT, abbreviation TEXT,
            verboverride TEXT, plainlanguagename TEXT);
        CREATE TABLE pp_doseforms (id INTEGER PRIMARY KEY, displayname TEXT, vocabularyterm TEXT,
            usestrailingqualifier INTEGER, verb TEXT, unitcode TEXT, countnoun TEXT, omitrouteinsigna INTEGER,
            allowpartialcount INTEGER, positionindefaults INTEGER);
        CREATE TABLE pp_doseformroutes (doseforms_id INTEGER NOT NULL, routes_id INTEGER NOT NULL);
        CREATE TABLE pp_dfdefdosages (doseforms_id INTEGER NOT NULL, description TEXT, value TEXT, unitcode TEXT,
            sequence INTEGER);
        CREATE TABLE pp_dfstems (id INTEGER PRIMARY KEY, stem TEXT NOT NULL);
        CREATE TABLE pp_dfstemrels (dfstems_id INTEGER NOT NULL, doseforms_id INTEGER NOT NULL);
        CREATE TABLE pp_medications (id INTEGER PRIMARY KEY, displayname TEXT NOT NULL, genericname TEXT);
        CREATE TABLE pp_meddoseforms (id INTEGER PRIMARY KEY, medications_id INTEGER NOT NULL, doseforms_id INTEGER NOT NULL,
            doseformqualifier TEXT, unitcode TEXT, countnoun TEXT, allowpartialcount INTEGER);
        CREATE TABLE pp_meddoseformroutes (meddoseforms_id INTEGER NOT NULL, routes_id INTEGER NOT NULL);
        CREATE TABLE pp_medstrengths (id INTEGER PRIMARY KEY, medications_id INTEGER NOT NULL, strength TEXT, value TEXT,
            unitcode TEXT, isplaceholder INTEGER);
        CREATE TABLE pp_medstems (id INTEGER PRIMARY KEY, stem TEXT NOT NULL);
        CREATE TABLE pp_medstemrels (medstems_id INTEGER NOT NULL, medications_id INTEGER NOT NULL);
        CREATE TABLE pp_components (id INTEGER PRIMARY KEY, name TEXT, basename TEXT, value TEXT, unitcode TEXT);
        CREATE TABLE pp_medcomponents (medications_id INTEGER NOT NULL, components_id INTEGER NOT NULL);
        CREATE VIRTUAL TABLE pp_components_fts USING FTS4(id, text);
        CREATE TABLE pp_frequencyabbreviations (abbreviation TEXT PRIMARY KEY, altabbreviations TEXT, vocabularyterm TEXT,
            text TEXT, alttexts TEXT, mintimesperinterval INTEGER, maxtimesperinterval INTEGER, minintervalvalue INTEGER,
            maxintervalvalue INTEGER, intervalunit TEXT, positionindefaults INTEGER, allowperdoseinstructions INTEGER);
        CREATE TABLE pp_freqstems (id INTEGER PRIMARY KEY, stem TEXT NOT NULL);
        CREATE TABLE pp_freqstemterms (freqstems_id INTEGER NOT NULL, term TEXT NOT NULL);
        CREATE TABLE pp_durations (displayname TEXT, value TEXT, unitcode TEXT);
        CREATE TABLE pp_additionalinstructions (uri TEXT, displayname TEXT, abbreviation TEXT, sequence INTEGER,
            dosagesequence INTEGER, allowfordosage INTEGER, frequencyuomrestrictions TEXT);
        CREATE VIRTUAL TABLE pp_additionalinstructions_fts USING FTS4(displayname, abbreviation);
        CREATE TABLE pp_dsm5labels (id TEXT PRIMARY KEY, label TEXT, parent_id TEXT, sequence INTEGER,
            is_organizational INTEGER, icd9code TEXT, icd10code TEXT, searchlabel_icd9 TEXT, searchlabel_icd10 TEXT);
        CREATE VIRTUAL TABLE pp_dsm5labels_icd9_fts USING FTS4(text);
        CREATE VIRTUAL TABLE pp_dsm5labels_icd10_fts USING FTS4(text);
        CREATE TABLE pp_dsm5labeloptions (dsm5labels_id TEXT NOT NULL, text TEXT, freetextprompt TEXT, groupno INTEGER,
            sequence INTEGER, icd9code TEXT, icd10code TEXT);
        CREATE TABLE pp_icd10notes (id TEXT PRIMARY KEY, text TEXT, parent_id TEXT, category TEXT);
    ''')
    ex = db.execute
    ex("insert into pp_routes values (1, 'Oral', 'PO', 'PO', 'take', 'by mouth')")
    ex("insert into pp_routes values (2, 'Topical', 'TOP', 'TOP', 'apply', 'on the skin')")
    # dose forms: tablet and capsule are countable, syrup is measured in ml (C62 = one)
    ex("insert into pp_doseforms values (1, 'Tablet', 'TAB', 0, 'take', 'C62', 'tablet', 0, 1, 1)")
    ex("insert into pp_doseforms values (2, 'Capsule', 'CAP', 0, 'take', 'C62', 'capsule', 0, 0, 2)")
    ex("insert into pp_doseforms values (3, 'Syrup', 'SYR', 0, 'take', 'MLT', null, 0, 0, 3)")
    ex("insert into pp_doseforms values (4, 'Cream', 'CRM', 0, 'apply', null, null, 0, 0, null)")
    for df, route in ((1, 1), (2, 1), (3, 1), (4, 2)):
        ex('insert into pp_doseformroutes values (?, ?)', (df, route))
    for df, desc, value, unit, seq in ((1, '1 tablet', '1', 'C62', 1), (1, '2 tablets', '2', 'C62', 2),
                                       (3, '5 ml', '5', 'MLT', 1), (3, '10 ml', '10', 'MLT', 2)):
        ex('insert into pp_dfdefdosages values (?, ?, ?, ?, ?)', (df, desc, value, unit, seq))
    for i, (stem, df) in enumerate((('tablet', 1), ('tab', 1), ('capsule', 2), ('cap', 2), ('syrup', 3), ('cream', 4)), 1):
        ex('insert into pp_dfstems values (?, ?)', (i, stem))
        ex('insert into pp_dfstemrels values (?, ?)', (i, df))
    # medications, their dose forms, routes, strengths, stems and components
    meds = [
        (1, 'AMOXICILLIN', 'amoxicillin', [(1, 2)], [('250 mg', '250'), ('500 mg', '500')], ['amoxicillin'], 'Amoxicillin'),
        (2, 'PARACETAMOL', 'paracetamol', [(2, 1), (3, 3)], [('500 mg', '500'), ('650 mg', '650')], ['paracetamol', 'acetaminophen'], 'Paracetamol'),
        (3, 'IBUPROFEN', 'ibuprofen', [(4, 1)], [('200 mg', '200'), ('400 mg', '400')], ['ibuprofen'], 'Ibuprofen'),
        (4, 'METFORMIN', 'metformin', [(5, 1)], [('500 mg', '500')], ['metformin'], 'Metformin'),
    ]
    stem_ids = {}
    strength_id = 0
    for med_id, name, generic, doseforms, strengths, stems, component in meds:
        ex('insert into pp_medications values (?, ?, ?)', (med_id, name, generic))
        for md_id, df in doseforms:
            ex('insert into pp_meddoseforms (id, medications_id, doseforms_id) values (?, ?, ?)', (md_id, med_id, df))
            ex('insert into pp_meddoseformroutes values (?, ?)', (md_id, 1))
        for strength, value in strengths:
            strength_id += 1
            ex("insert into pp_medstrengths values (?, ?, ?, ?, 'MGM', 0)", (strength_id, med_id, strength, value))
        for stem in stems:
            if stem not in stem_ids:
                stem_ids[stem] = len(stem_ids) + 1
                ex('insert into pp_medstems values (?, ?)', (stem_ids[stem], stem))
            ex('insert into pp_medstemrels values (?, ?)', (stem_ids[stem], med_id))
        ex("insert into pp_components values (?, ?, ?, ?, 'MGM')", (med_id, component, component.lower(), strengths[0][1]))
        ex('insert into pp_medcomponents values (?, ?)', (med_id, med_id))
        ex('insert into pp_components_fts (id, text) values (?, ?)', (med_id, component))
    # frequencies
    freqs = [
        ('OD', 'QD', 'OD', 'once a day', 'once daily', 1, 1, 1, 1, 'DAY', 1, 1),
        ('BID', 'BD', 'BID', 'twice a day', 'twice daily', 2, 2, 1, 1, 'DAY', 2, 1),
        ('TID', 'TDS', 'TID', 'three times a day', 'thrice daily', 3, 3, 1, 1, 'DAY', 3, 1),
        ('QID', 'QDS', 'QID', 'four times a day', None, 4, 4, 1, 1, 'DAY', 4, 1),
        ('SOS', 'PRN', 'PRN', 'when needed', 'as needed', -1, -1, -1, -1, None, None, 0),
    ]
    stem_id = 0
    for f in freqs:
        ex('insert into pp_frequencyabbreviations values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)', f)
        words = set([f[0].lower(), f[1].lower()] + f[3].split())
        for word in sorted(words):
            stem_id += 1
            ex('insert into pp_freqstems values (?, ?)', (stem_id, word))
            ex('insert into pp_freqstemterms values (?, ?)', (stem_id, f[0]))
    for d in (('3 days', '3', 'DAY'), ('5 days', '5', 'DAY'), ('7 days', '7', 'DAY'), ('2 weeks', '2', 'WEE'), ('1 month', '1', 'MON')):
        ex('insert into pp_durations values (?, ?, ?)', d)
    instructions = [
        ('urn:cyrenix:addlinst:aftermeals', 'after meals', 'PC', 1, 1, 1, None),
        ('urn:cyrenix:addlinst:beforemeals', 'before meals', 'AC', 2, 2, 1, None),
        ('urn:cyrenix:addlinst:atbedtime', 'at bedtime', 'HS', 3, None, 1, None),
    ]
    for i in instructions:
        ex('insert into pp_additionalinstructions values (?, ?, ?, ?, ?, ?, ?)', i)
    ex('insert into pp_additionalinstructions_fts (docid, displayname, abbreviation) '
       'select rowid, displayname, abbreviation from pp_additionalinstructions')
    # ICD-10-CM codes of the note categories (category = the category's key), and one full-text
    # table per note category key (pp_icd10notes_<key>_fts), as MedicationsDatabase.searchICD10Codes reads
    icd10 = [
        ('COMPLAINTS', 'E11', 'Type 2 diabetes mellitus', None),
        ('COMPLAINTS', 'E11.9', 'Type 2 diabetes mellitus without complications', 'E11'),
        ('COMPLAINTS', 'E11.65', 'Type 2 diabetes mellitus with hyperglycemia', 'E11'),
        ('COMPLAINTS', 'E10.9', 'Type 1 diabetes mellitus without complications', None),
        ('COMPLAINTS', 'R50.9', 'Fever, unspecified', None),
        ('COMPLAINTS', 'R51.9', 'Headache, unspecified', None),
        ('COMPLAINTS', 'R07.9', 'Chest pain, unspecified', None),
        ('DIAGNOSES', 'I10', 'Essential (primary) hypertension', None),
        ('DIAGNOSES', 'J06.9', 'Acute upper respiratory infection, unspecified', None),
    ]
    for category, code, text, parent in icd10:
        ex('insert into pp_icd10notes values (?, ?, ?, ?)', (code, text, parent, category))
    for key in ('complaints', 'clinicalexamination', 'diagnoses', 'recommendations', 'treatment'):
        ex('CREATE VIRTUAL TABLE pp_icd10notes_%s_fts USING FTS4(id, text)' % key)
        ex('insert into pp_icd10notes_%s_fts (id, text) select id, text from pp_icd10notes where category = ?' % key, (key.upper(),))
    # DSM-5 diagnostic labels with their ICD-9-CM and ICD-10-CM codes; a label's search texts are its
    # label and code, held in the two full-text tables
    dsm5 = [
        ('depressive', 'Depressive Disorders', None, 1, 1, None, None),
        ('mdd-single-mild', 'Major depressive disorder, single episode, mild', 'depressive', 1, 0, '296.21', 'F32.0'),
        ('mdd-single-moderate', 'Major depressive disorder, single episode, moderate', 'depressive', 2, 0, '296.22', 'F32.1'),
        ('anxiety', 'Anxiety Disorders', None, 2, 1, None, None),
        ('gad', 'Generalized anxiety disorder', 'anxiety', 1, 0, '300.02', 'F41.1'),
        ('panic', 'Panic disorder', 'anxiety', 2, 0, '300.01', 'F41.0'),
        ('ptsd', 'Posttraumatic stress disorder', None, 3, 0, '309.81', 'F43.10'),
        ('insomnia', 'Insomnia disorder', None, 4, 0, '307.42', 'G47.00'),
    ]
    for id_, label, parent, seq, organizational, icd9, icd10code in dsm5:
        search9 = icd9 and '%s %s' % (label, icd9)
        search10 = icd10code and '%s %s' % (label, icd10code)
        ex('insert into pp_dsm5labels values (?, ?, ?, ?, ?, ?, ?, ?, ?)',
           (id_, label, parent, seq, organizational, icd9, icd10code, search9, search10))
        if search9:
            ex('insert into pp_dsm5labels_icd9_fts (text) values (?)', (search9,))
            ex('insert into pp_dsm5labels_icd10_fts (text) values (?)', (search10,))
    finish(db)


def main():
    os.makedirs(OUT, exist_ok=True)
    make_medicalbusiness()
    make_snomed()
    make_favorites()
    make_measurable_parameters()
    for country in COUNTRIES:
        make_medications(country)
    for name in sorted(os.listdir(OUT)):
        print(os.path.join(OUT, name))


if __name__ == '__main__':
    main()
