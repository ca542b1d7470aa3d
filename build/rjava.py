"""Reads the first commit's R.java files: (type, name) -> numeric id. Used by public_ids.py."""
import os, re

FIELD = re.compile(r'static\s+final\s+int\s+(\w+)\s*(?:=\s*(0x[0-9a-fA-F]+|\d+))?\s*;')
ASSIGN = re.compile(r'^\s*(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')
CLASS = re.compile(r'static\s+final\s+class\s+(\w+)')


def read(path):
    ids, kind = [], None
    for line in open(path, encoding='utf-8'):
        m = CLASS.search(line)
        if m:
            kind = m.group(1)
            continue
        if kind is None or kind == 'styleable':
            continue
        m = FIELD.search(line) or ASSIGN.search(line)
        if m:
            ids.append((kind, m.group(1), int(m.group(2), 0) if m.group(2) else None))
    return ids


def all_ids(src):
    """Every (type, name) with a value, first value wins; R.java first, then its pieces, then the others."""
    found = {}
    paths = []
    for root, _, files in os.walk(src):
        for f in files:
            if re.fullmatch(r'R(\.\d+)?\.java', f):
                paths.append(os.path.join(root, f))
    paths.sort(key=lambda p: ('com/talvidor/resource/' not in p, p))
    for p in paths:
        for kind, name, value in read(p):
            if value is not None:
                found.setdefault((kind, name), value)
    return found
