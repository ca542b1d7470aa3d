"""Writes src/main/res/values/public.xml: pins the numeric ids that the first commit's R.java files give, for
each resource that the app's or an AAR's res defines, so that aapt gives those same ids. aapt 1 puts attrs only
at type 0x01: an attr keeps its entry number under that type. anim ids (type 0x7f01 in R.java) clash with that
and are left to aapt.
Usage: public_ids.py <project dir> <res dir> [<res dir> ...]"""
import os, re, sys
import xml.etree.ElementTree as ET

sys.path.insert(0, os.path.dirname(__file__))
import rjava

VALUE_TAGS = {'string-array': 'array', 'integer-array': 'array', 'array': 'array'}
ID_REF = re.compile(r'@\+id/(\w+)')


def defined(res_dirs):
    have = set()
    for res in res_dirs:
        for sub in os.listdir(res):
            kind = sub.split('-')[0]
            folder = os.path.join(res, sub)
            for f in os.listdir(folder):
                path = os.path.join(folder, f)
                if kind == 'values':
                    if f == 'public.xml':
                        continue
                    try:
                        root = ET.parse(path).getroot()
                    except ET.ParseError:
                        continue
                    for el in root:
                        name = el.get('name')
                        if not name:
                            continue
                        tag = el.tag
                        if tag == 'item':
                            tag = el.get('type') or 'item'
                        if tag == 'declare-styleable':
                            for attr in el.findall('attr'):
                                if attr.get('format') or len(attr):
                                    have.add(('attr', attr.get('name')))
                            continue
                        have.add((VALUE_TAGS.get(tag, tag), name.replace('.', '_')))
                else:
                    have.add((kind, f.split('.')[0]))
                    if f.endswith('.xml'):
                        for name in ID_REF.findall(open(path, encoding='utf-8', errors='replace').read()):
                            have.add(('id', name))
    return have


def main():
    base, res_dirs = sys.argv[1], sys.argv[2:]
    have = defined(res_dirs)
    names = {}  # style names keep their dots in public.xml
    for res in res_dirs[:1]:
        for sub in os.listdir(res):
            if sub.startswith('values'):
                for f in os.listdir(os.path.join(res, sub)):
                    if f.endswith('.xml') and f != 'public.xml':
                        for m in re.finditer(r'<style\s+name="([^"]+)"', open(os.path.join(res, sub, f), encoding='utf-8').read()):
                            names[('style', m.group(1).replace('.', '_'))] = m.group(1)
    rows = []
    for (kind, name), value in sorted(rjava.all_ids(os.path.join(base, 'src/main/java')).items(), key=lambda x: x[1]):
        if kind == 'anim' or (kind, name) not in have:
            continue
        if kind == 'attr':
            value = (value & 0xff00ffff) | 0x00010000
        if kind == 'id':  # aapt 1 checks public ids before it reads the @+id of layouts
            rows.append(f'    <item type="id" name="{name}"/>\n')
        rows.append(f'    <public type="{kind}" name="{names.get((kind, name), name)}" id="0x{value:08x}"/>\n')
    out = os.path.join(res_dirs[0], 'values', 'public.xml')
    text = ('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by build/public_ids.py from the R.java files; '
            'do not edit. -->\n<resources>\n' + ''.join(rows) + '</resources>\n')
    if not os.path.exists(out) or open(out, encoding='utf-8').read() != text:
        # written aside, then moved, so that a build running at the same time never reads half a file
        tmp = f'{out}.{os.getpid()}'
        open(tmp, 'w', encoding='utf-8').write(text)
        os.replace(tmp, out)
    print(f'public ids pinned: {len(rows)}')


if __name__ == '__main__':
    main()
