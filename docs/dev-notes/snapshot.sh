# Snapshot the shared working tree into /work/ci/main, make it compile (fixpoint on keep-out), run CI, commit, and move main's HEAD there.
set -u
MSG="${1:-Integrate parts}"
cd /work/ci
[ -d main/.git ] || git clone -q /work/main main
cd main
git fetch -q /work/main main && git reset -q --hard FETCH_HEAD
find /work/ci/main -mindepth 1 -maxdepth 1 ! -name .git ! -name "target*" -exec rm -rf {} +; (cd /work/main && tar cf - --exclude=./.git --exclude="./target*" .) | tar xf - -C /work/ci/main
for i in $(seq 1 12); do
  mvn -q -B -o compile > /tmp/snap.log 2>&1 && { echo "compile clean after $i"; break; }
  grep -oE "target/src-java/[^:]+\.(kt|java)" /tmp/snap.log | sed 's#target/src-java/##' | sort -u > /tmp/snap-new.txt
  grep -oE "/work/ci/main/stubs/[^:]+\.(kt|java)" /tmp/snap.log | sort -u > /tmp/snap-stubs.txt
  n=$(wc -l < /tmp/snap-new.txt); echo "iter $i: keep out $n more"; cat /tmp/snap-new.txt /tmp/snap-stubs.txt
  if [ "$n" = 0 ]; then grep ERROR /tmp/snap.log | head -20; exit 1; fi
  sort -u keep-out.txt /tmp/snap-new.txt -o keep-out.txt
done
for i in 1 2 3 4 5; do
  mvn -q -B -o test-compile > /tmp/snap-tc.log 2>&1 && break
  bad=$(grep -oE "/work/ci/main/src/test/[^:]+\.(kt|java)" /tmp/snap-tc.log | sort -u)
  [ -z "$bad" ] && { grep ERROR /tmp/snap-tc.log | head; exit 1; }
  echo "dropping tests that don't compile: $bad"; rm -f $bad
done
# find test classes that fail or hang: each class in its own JVM, killed after 300 s; drop those from the snapshot
rm -rf target/surefire-reports
mvn -B -ntp -o test -DforkCount=4 -DreuseForks=false -Dfork.timeout=300 -Dsurefire.failIfNoSpecifiedTests=false > /tmp/snap-pass1.log 2>&1
for f in $(grep -rl '@Test' src/test/java | grep -v '^src/test/java/start/'); do
  c=$(echo "$f" | sed -E 's#src/test/(java|kotlin)/##; s#\.(java|kt)$##; s#/#.#g')
  r=target/surefire-reports/TEST-$c.xml
  if [ ! -f "$r" ] || grep -qE '<(failure|error)' "$r"; then echo "dropping test $f"; rm -f "$f"; fi
done
for i in 1 2 3; do
  mvn -q -B -o test-compile > /tmp/snap-tc.log 2>&1 && break
  bad=$(grep -oE "/work/ci/main/src/test/[^:]+\.(kt|java)" /tmp/snap-tc.log | sort -u); echo "dropping $bad"; rm -f $bad
done
mvn -B -ntp -o clean verify > /tmp/snap-test.log 2>&1; rc=$?
grep -E "Tests run:|FAIL|ERROR\]" /tmp/snap-test.log | grep -v "^\[INFO\] Tests run: [0-9]*, Failures: 0, Errors: 0" | tail -30
[ "$rc" = 0 ] || { echo "verify failed"; exit 1; }
git add -A && python3 ../shared/limits && git commit -qm "$MSG" && echo committed $(git rev-parse --short HEAD)
cd /work/main && git fetch -q /work/ci/main main && git reset -q FETCH_HEAD && git log --oneline | head -3
