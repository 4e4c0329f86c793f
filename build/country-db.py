#!/usr/bin/env python3
"""Writes src/main/assets/country.db, the bundled country table that MCCountryDbConfig copies and
DHCountry reads (t_country, database version 2), from Debian's iso-codes (ISO 3166-1 names and
their zh_CN translations). No pinyin source is at hand: the pinyin column, the Chinese list's
sort key, holds the English name. Run from the project root: python3 build/country-db.py"""
import gettext, json, os, sqlite3

ISO = "/usr/share/iso-codes/json/iso_3166-1.json"
out = "src/main/assets/country.db"
zh = gettext.translation("iso_3166-1", "/usr/share/locale", ["zh_CN"], fallback=True)
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute("CREATE TABLE android_metadata (locale TEXT)")
db.execute("INSERT INTO android_metadata VALUES ('en_US')")
db.execute("CREATE TABLE t_country (id INTEGER PRIMARY KEY, code_2 TEXT, code_3 TEXT, name_en TEXT, "
           "name_zh TEXT, pinyin TEXT, address_format_id INTEGER)")
countries = sorted(json.load(open(ISO))["3166-1"], key=lambda c: c["name"])
for i, c in enumerate(countries, 1):
    db.execute("INSERT INTO t_country VALUES (?,?,?,?,?,?,0)",
               (i, c["alpha_2"], c["alpha_3"], c["name"], zh.gettext(c["name"]), c["name"]))
db.execute("PRAGMA user_version = 2")
db.commit()
db.close()
