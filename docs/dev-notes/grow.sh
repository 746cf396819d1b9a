# Lead tool: find the largest set of files that compiles (Kotlin to a fixpoint, then javac, then the maven fixpoint).
# Writes /tmp/grow/T.txt (proposed keep-out). Builds in target-grow.
set -u
cd /work/main
B=target-grow; G=/tmp/grow; rm -rf $G; mkdir -p $G/kt $G/java
mvn -q -B -o -Dbuild.dir=$B compile > $G/mvn0.log 2>&1   # R, aar classes (may fail: fine)
mvn -q -B -o -Dbuild.dir=$PWD/$B dependency:build-classpath -Dmdep.outputFile=$G/cp.txt >/dev/null
CP="$(cat $G/cp.txt):$B/aar-classes-only"
# aar classes only: copy target/classes minus app classes is hard; use the build's classes (compiled app classes are harmless)
CP="$(cat $G/cp.txt):$B/classes"
K=~/.m2/repository/org/jetbrains/kotlin; V=2.1.21
KC=/root/.m2/repository/org/jetbrains/annotations/23.0.0/annotations-23.0.0.jar:~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:~/.m2/repository/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$K/kotlin-compiler/$V/kotlin-compiler-$V.jar:$K/kotlin-stdlib/$V/kotlin-stdlib-$V.jar:$K/kotlin-script-runtime/$V/kotlin-script-runtime-$V.jar:$K/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar
find src/main/java -name '*.kt' | sort > $G/kt-all.txt
: > $G/KE.txt
for i in 1 2 3 4 5 6 7 8; do
  comm -23 $G/kt-all.txt $G/KE.txt > $G/kt-in.txt
  find src/main/java stubs -name '*.java' > $G/jsrc.txt
  rm -rf $G/kt; mkdir -p $G/kt
  java -Xmx6g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -Xnullability-annotations=@android.annotation:warn -jvm-target 17 -no-stdlib -no-reflect -Xjvm-default=all-compatibility \
    -cp "$CP" -d $G/kt -Xjava-source-roots=src/main/java,stubs,$B/generated-sources/r $(cat $G/kt-in.txt) $(find stubs -name "*.kt") > $G/kt$i.log 2>&1
  new=$(grep -oE '^src/main/java/[^:]+\.kt' $G/kt$i.log | sort -u)
  echo "kotlin pass $i: $(echo -n "$new" | grep -c .) files with errors"
  [ -z "$new" ] && break
  printf '%s\n' $new | sort -u - $G/KE.txt -o $G/KE.txt
done
find src/main/java stubs -name '*.java' > $G/jall.txt
javac -nowarn -proc:none -Xmaxerrs 100000 -encoding UTF-8 -d $G/java -cp "$CP:$G/kt" @$G/jall.txt $B/generated-sources/r/com/calvator/car/R.java > $G/javac.log 2>&1
grep -oE '^src/main/java/[^:]+\.java' $G/javac.log | sort -u > $G/JE.txt
echo "javac: $(wc -l < $G/JE.txt) java files with errors"
cat $G/KE.txt $G/JE.txt | sed 's#^src/main/java/##' | sort -u > $G/T.txt
for i in $(seq 1 15); do
  mvn -q -B -o -Dbuild.dir=$B -Dkeep.out=$G/T.txt compile > $G/mvn.log 2>&1 && { echo "maven clean after $i; T has $(wc -l < $G/T.txt)"; break; }
  n=$(grep -oE "$B/src-java/[^:]+\.(kt|java)" $G/mvn.log | sed "s#$B/src-java/##" | sort -u)
  [ -z "$n" ] && { echo "maven fails outside src:"; grep ERROR $G/mvn.log | head; break; }
  printf '%s\n' $n | sort -u - $G/T.txt -o $G/T.txt; echo "maven pass $i: +$(echo "$n" | wc -l)"
done
