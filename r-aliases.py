#!/usr/bin/env python3
"""Writes the classes that the code uses as other names of one part of R (ViewIds for R.id, Drawables for R.drawable ...).
Each holds the same constants as that part of the app's R. Run by android.xml after aapt2 has written R.java.
Usage: r-aliases.py R_JAVA OUT_DIR fqcn=part [fqcn=part ...]"""
import os, re, sys

r_java, out_dir, aliases = sys.argv[1], sys.argv[2], sys.argv[3:]
text = open(r_java).read()
for alias in aliases:
    fqcn, part = alias.split('=')
    m = re.search(r'\n  public static final class ' + part + r' \{\n(.*?)\n  \}', text, re.S)
    body = m.group(1) if m else ''
    package, name = fqcn.rsplit('.', 1)
    path = os.path.join(out_dir, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, name + '.java'), 'w') as f:
        f.write(f'package {package};\n\n/** R.{part} of com.transsnet.news.more.gh.R under the name the code uses. */\n'
                f'public final class {name} {{\n{body}\n}}\n')
