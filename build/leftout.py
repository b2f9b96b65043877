#!/usr/bin/env python3
"""Developer's tool (not run by CI): finds the largest set of source files that compiles as the build
compiles it (Kotlin first, then Java), by leaving out each file with an error until none is left, and
writes the rest to build/excluded.txt. Run from the project's root: python3 build/leftout.py
Prints the files left out that were not left out before. Needs Maven's cache (it runs mvn once)."""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target-leftout')
SRC = os.path.join(T, 'src-main')
GEN = [os.path.join(T, 'generated-sources', d) for d in ('r', 'synthetic')]


def run(cmd, **kw):
    return subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True, **kw).stdout


def files(d, ext):
    out = []
    for base, _, fs in os.walk(d):
        out += [os.path.join(base, f) for f in fs if f.endswith(ext)]
    return sorted(out)


def main():
    os.chdir(ROOT)
    empty = '/tmp/leftout-none.txt'
    open(empty, 'w').close()
    log = run(['mvn', '-B', '-q', 'generate-sources', '-DbuildDir=target-leftout', '-Dexcluded.file=' + empty])
    if not os.path.isdir(SRC) or not os.path.exists(os.path.join(T, 'generated-sources', 'r')):
        sys.exit('generate-sources failed:\n' + log[-3000:])
    run(['mvn', '-B', '-q', 'dependency:build-classpath', '-DbuildDir=target-leftout',
         '-Dmdep.outputFile=' + T + '/cp.txt'])
    cp = open(T + '/cp.txt').read().strip() + ':' + os.path.join(T, 'classes')
    kcp = run(['bash', '-c', 'cd /tmp && mkdir -p kc && cd kc && [ -f cp.txt ] && cat cp.txt']).strip()
    if not kcp:
        sys.exit('kotlin compiler classpath: see /tmp/kc/pom.xml (kotlin-compiler-embeddable 2.1.0)')
    out = {'k': os.path.join(T, 'lo-kotlin'), 'j': os.path.join(T, 'lo-java')}
    gen = [f for d in GEN for f in files(d, '.java') + files(d, '.kt')]
    syn_of = {}  # layout name -> kt files importing it
    kept = set(files(SRC, '.java') + files(SRC, '.kt'))
    for f in kept:
        if f.endswith('.kt'):
            for m in set(re.findall(r'kotlinx\.android\.synthetic\.main\.(\w+)', open(f, encoding='utf-8').read())):
                syn_of.setdefault(m, []).append(f)
    rnd = 0
    java_removed = True  # Kotlin runs again only after Java files were left out
    while java_removed:
        java_removed = False
        while True:  # Kotlin until it compiles
            kts = sorted(f for f in kept if f.endswith('.kt'))
            if not kts:
                break
            javas = sorted(f for f in kept if f.endswith('.java'))
            args = ['-jvm-target', '17', '-no-reflect', '-no-stdlib', '-nowarn',
                    '-Xnullability-annotations=@android.annotation:warn', '-cp', cp, '-d', out['k']] + kts + javas + \
                   [g for g in gen if g.endswith('.java')] + \
                   [g for g in gen if g.endswith('.kt') and used_syn(g, kts, syn_of)]
            shutil.rmtree(out['k'], ignore_errors=True)  # no class of a file left out may stay
            open(T + '/k.args', 'w').write('\n'.join(a if ' ' not in a else '"%s"' % a for a in args))
            log = run(['java', '-Xmx6g', '-Xss512m', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + T + '/k.args'])
            removed = set()
            for m in re.finditer(r'^(?:e: (?:file://)?)?(\S+?\.(?:kt|java)):\d+:\d+: error', log, re.M):
                removed |= blame(os.path.abspath(m.group(1)), syn_of)
            if not removed and re.search(r'^(e: |exception:)|: error: ', log, re.M):
                sys.exit('kotlinc failed without a file to blame:\n' + log[-3000:])
            removed &= kept
            rnd += 1
            print('round %d (kotlin): %d kept, %d left out now' % (rnd, len(kept), len(removed)), flush=True)
            if not removed:
                break
            kept -= removed
        while True:  # then Java until it compiles
            javas = sorted(f for f in kept if f.endswith('.java'))
            args = ['-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '--release', '17',
                    '-cp', cp + ':' + out['k'], '-d', out['j']] + javas + [g for g in gen if g.endswith('.java')]
            open(T + '/j.args', 'w').write('\n'.join(args))
            log = run(['javac', '@' + T + '/j.args'])
            removed = set()
            for m in re.finditer(r'^(/\S+?\.java):\d+: error', log, re.M):
                removed |= blame(m.group(1), syn_of)
            if not removed and 'error' in log and re.search(r'\d+ errors?$', log, re.M):
                sys.exit('javac failed without a file to blame:\n' + log[-3000:])
            removed &= kept
            rnd += 1
            print('round %d (java): %d kept, %d left out now' % (rnd, len(kept), len(removed)), flush=True)
            if not removed:
                break
            kept -= removed
            java_removed = True
    rel = lambda f: os.path.relpath(f, SRC)
    first = set(run(['git', 'ls-tree', '-r', '--name-only', 'HEAD', 'src/main/java']).split())
    stubs = set(rel(f) for f in files(SRC, '.java')) - set(
        os.path.relpath(f, 'src/main/java') for f in files('src/main/java', '.java'))
    left = sorted(rel(f) for f in set(files(SRC, '.java') + files(SRC, '.kt')) - kept)
    before = set(open('build/excluded.txt').read().split()) if os.path.exists('build/excluded.txt') else set()
    with open('build/excluded.txt', 'w') as fh:
        fh.write(''.join(f + '\n' for f in left if f not in stubs))
    for f in left:
        if f in stubs:
            print('stub that does not compile:', f)
        elif 'src/main/java/' + f not in first:
            print('new file that does not compile:', f)
    print('left out: %d (was %d); newly left out: %s' % (len(left), len(before), sorted(set(left) - before)[:50]))


def used_syn(g, kts, syn_of):
    name = os.path.basename(os.path.dirname(g)) if not g.endswith('/view/Synthetic.kt') else \
        os.path.basename(os.path.dirname(os.path.dirname(g)))
    return any(k in kts for k in syn_of.get(name, []))


def blame(path, syn_of):
    if '/generated-sources/synthetic/' in path:
        name = path.split('/kotlinx/android/synthetic/main/')[1].split('/')[0]
        return set(syn_of.get(name, []))
    if path.startswith(SRC):
        return {path}
    return set()


if __name__ == '__main__':
    main()
