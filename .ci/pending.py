#!/usr/bin/env python3
"""The pending figure: compiles every source of src/main/java, the excluded ones too, beside stubs/ and R,
and prints the compiler errors in each area's files and the number of first-commit files still excluded.
It never fails. Run after `mvn test-compile` (it reads target/classes, the R sources and the class path)."""
import fnmatch, glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
AREAS = {
    'shell': 'app/base com/fentedex/news/activity com/fentedex/news/base com/fentedex/news/widget com/fentedex/common app/core '
             'app/country app/config app/ads app/plugin app/remoteconfig app/installation app/helper app/rx app/net app/analytics '
             'app/tracking app/track app/report app/ui app/animation app/permission app/image app/emoji app/crypto app/event '
             'app/services app/swipeback',
    'push_account': 'app/push app/athena app/notification app/receiver app/telephony app/chat app/upload app/media app/account '
                    'com/fentedex/news/fcm com/fentedex/news/notification com/fentedex/news/daemon com/fentedex/news/auth '
                    'com/fentedex/news/FetchAddressIntentService.java com/transsion',
    'feed': 'app/feed app/article app/interest app/special app/empty com/fentedex/news/fragment com/fentedex/news/adapter '
            'com/fentedex/news/data com/fentedex/news/databinding com/fentedex/news/history com/fentedex/news/saved '
            'com/fentedex/news/detailmore',
    'media_detail': 'com/fentedex/news/newsdetail com/fentedex/news/comment com/fentedex/news/lannetro com/fentedex/news/vskit '
                    'com/fentedex/news/video com/fentedex/news/listening com/fentedex/news/explore app/news app/newsdetail '
                    'app/lannetro app/video app/listening app/player app/vote',
    'football_search': 'com/fentedex/news/football com/fentedex/news/search app/football app/search search',
    'social': 'com/news/publication app/post com/fentedex/news/microblog com/fentedex/news/tribe com/fentedex/news/circle '
              'com/fentedex/news/follow com/fentedex/news/myfollow com/fentedex/news/user app/microblog app/circle app/follow '
              'app/follow2 app/lorvazo unnamed',
}
PREFIXES = sorted(((p, a) for a, ps in AREAS.items() for p in ps.split()), key=lambda x: -len(x[0]))


def area(rel):
    for p, a in PREFIXES:
        if rel == p or rel.startswith(p + '/'):
            return a
    return 'other'


def sources(ext):
    return sorted(glob.glob(os.path.join(SRC, '**', '*' + ext), recursive=True))


def main():
    cp_file = os.path.join(ROOT, 'target', 'classpath.txt')
    subprocess.run(['mvn', '-q', '-B', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file],
                   cwd=ROOT, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    classpath = os.path.join(ROOT, 'target/classes') + ':' + (open(cp_file).read().strip() if os.path.exists(cp_file) else '')
    roots = [SRC, os.path.join(ROOT, 'stubs'), os.path.join(ROOT, 'target/generated-sources/r')]
    errors = {}
    out = tempfile.mkdtemp()
    m2 = os.path.expanduser('~/.m2/repository')
    kjars = [j for pat in ('org/jetbrains/kotlin/kotlin-compiler-embeddable/*/*.jar', 'org/jetbrains/kotlin/kotlin-stdlib/2*/*.jar',
                           'org/jetbrains/kotlin/kotlin-script-runtime/*/*.jar', 'org/jetbrains/kotlin/kotlin-reflect/*/*.jar',
                           'org/jetbrains/kotlin/kotlin-daemon-embeddable/*/*.jar', 'org/jetbrains/intellij/deps/trove4j/*/*.jar',
                           'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar', 'org/jetbrains/annotations/*/*.jar')
             for j in sorted(glob.glob(os.path.join(m2, pat)))[-1:]]
    kt = sources('.kt')
    if kjars and kt:
        r = subprocess.run(['java', '-cp', ':'.join(kjars), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                            *['-Xplugin=' + j for j in glob.glob(os.path.join(m2, 'org/jetbrains/kotlin/kotlin-parcelize-compiler/2*/*.jar'))][-1:], '-no-stdlib',
                            '-no-reflect', '-nowarn', '-jvm-target', '17', '-cp', classpath, '-d', os.path.join(out, 'kt')]
                           + kt + roots, capture_output=True, text=True, cwd=ROOT)
        for m in re.finditer(r'^(?:e: )?(?:file://)?([^:\s]+\.kt):\d+:\d+:? error', r.stdout + r.stderr, re.M):
            path = os.path.join(ROOT, m.group(1))
            errors[path] = errors.get(path, 0) + 1
    java = [f for root in roots for f in sorted(glob.glob(os.path.join(root, '**', '*.java'), recursive=True))]
    with open(os.path.join(out, 'files.txt'), 'w') as f:
        f.write('\n'.join(java))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-Xmaxerrs', '1000000', '-d', os.path.join(out, 'java'),
                        '-cp', classpath + ':' + os.path.join(out, 'kt'), '@' + os.path.join(out, 'files.txt')],
                       capture_output=True, text=True)
    for m in re.finditer(r'^(/\S+\.java):\d+: error', r.stdout + r.stderr, re.M):
        errors[m.group(1)] = errors.get(m.group(1), 0) + 1
    per_area = {a: 0 for a in list(AREAS) + ['other']}
    for path, n in errors.items():
        if path.startswith(SRC + '/'):
            per_area[area(os.path.relpath(path, SRC))] += n
    excluded = [l for l in open(os.path.join(ROOT, 'compile-excludes.txt')).read().splitlines()
                if l.strip() and not l.startswith('#')]
    root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], cwd=ROOT, capture_output=True, text=True).stdout.split()
    if root:
        first = subprocess.run(['git', 'ls-tree', '-r', '--name-only', root[-1], 'src/main/java/'], cwd=ROOT,
                               capture_output=True, text=True).stdout.split('\n')
        first = [f[len('src/main/java/'):] for f in first if f]
        excluded = [f for f in first if any(fnmatch.fnmatchcase(f, pat) for pat in excluded)]
    print('== pending figure: compiler errors when every source is compiled')
    for a, n in per_area.items():
        print(f'pending {a}: {n} errors')
    print(f'pending total: {sum(per_area.values())} errors; first-commit files still excluded: {len(excluded)}')


if __name__ == '__main__':
    try:
        main()
    except Exception as e:  # the figure never fails the run
        print('pending figure not computed:', e)
