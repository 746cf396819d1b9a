#!/usr/bin/env bash
# Compiles the whole tree, kept-out files included, and lists the errors per file (target/whole/errors.txt).
# Kotlin first (reading the Java sources), then javac over every .java file. Run `mvn compile` once before it.
# Arg 1 (optional): the build folder, as given to mvn with -Dbuild.dir (default target).
set -uo pipefail
cd "$(dirname "$0")/.."
B=${1:-target}; W=$B/whole; rm -rf $W; mkdir -p $W/kt $W/java
mvn -q -B -Dbuild.dir=$PWD/$B dependency:build-classpath -Dmdep.outputFile=$W/cp.txt >/dev/null
CP="$(cat $W/cp.txt):$B/classes"
K=~/.m2/repository/org/jetbrains/kotlin; V=$(sed -nE 's#.*<kotlin.version>(.*)</kotlin.version>.*#\1#p' pom.xml)
mvn -q -B dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-compiler:$V >/dev/null
KC=/root/.m2/repository/org/jetbrains/annotations/23.0.0/annotations-23.0.0.jar:~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar
KC=$KC:~/.m2/repository/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$K/kotlin-compiler/$V/kotlin-compiler-$V.jar:$K/kotlin-stdlib/$V/kotlin-stdlib-$V.jar:$K/kotlin-script-runtime/$V/kotlin-script-runtime-$V.jar:$K/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar
find src/main/java stubs -name '*.java' > $W/java-files.txt
java -Xmx6g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -Xnullability-annotations=@android.annotation:warn -jvm-target 17 -no-stdlib -no-reflect \
  -cp "$CP" -d $W/kt src/main/java stubs $B/generated-sources/r > $W/kotlin.log 2>&1
javac -nowarn -proc:none -Xmaxerrs 100000 -encoding UTF-8 -d $W/java -cp "$CP:$W/kt" \
  @$W/java-files.txt $B/generated-sources/r/com/calvator/car/R.java > $W/javac.log 2>&1
python3 - "$W" <<'PY'
import re, sys, collections
w = sys.argv[1]; per = collections.defaultdict(list)
for line in open(f'{w}/kotlin.log', errors='replace'):
    m = re.match(r'(\S+\.kt):(\d+):\d+: error: (.*)', line)
    if m: per[m[1]].append(f'{m[2]}: {m[3]}')
for line in open(f'{w}/javac.log', errors='replace'):
    m = re.match(r'(\S+\.java):(\d+): error: (.*)', line)
    if m: per[m[1]].append(f'{m[2]}: {m[3]}')
with open(f'{w}/errors.txt', 'w') as out:
    for f in sorted(per):
        out.write(f'== {f} ({len(per[f])} errors)\n' + ''.join(f'  {e}\n' for e in per[f]))
print(f'{len(per)} files with errors, {sum(map(len, per.values()))} errors: {w}/errors.txt')
PY
