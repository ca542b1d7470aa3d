"""Shapes aapt's R for the build: the app's R (org.quadarix.stocks.R) loses its comments and the `final` of its
nested classes, and every other package whose R is used gets a small R whose nested classes extend the app's,
so that all of them share one table of ids, as in a merged Android build.
Usage: r_classes.py <generated sources dir> <package:package:...>"""
import os, re, sys

APP = 'org.quadarix.stocks'


def main():
    out, pkgs = sys.argv[1], [p for p in sys.argv[2].split(':') if p and p != APP]
    path = os.path.join(out, *APP.split('.'), 'R.java')
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
    text = re.sub(r'\n\s*\n', '\n', text)
    text = text.replace('public static final class', 'public static class')
    open(path, 'w', encoding='utf-8').write(text)
    kinds = re.findall(r'public static class (\w+)', text)
    for pkg in pkgs:
        folder = os.path.join(out, *pkg.split('.'))
        os.makedirs(folder, exist_ok=True)
        body = ''.join(f'    public static final class {k} extends {APP}.R.{k} {{}}\n' for k in kinds)
        open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8').write(
            f'package {pkg};\n\npublic final class R {{\n{body}}}\n')


if __name__ == '__main__':
    main()
