#!/bin/bash
# maximal set of kept-out files that compile together now (private keep-out; nothing shared is touched)
# usage: B=target-NAME bash /tmp/team/maxset.sh   (after tools/whole-tree.sh target-NAME); result: /tmp/mx-NAME-cand.txt = kept-out files that compile together now
cd /work/main
W=${B:-target-http}/whole/errors.txt
grep "^== " $W | sed -E 's/^== (src\/main\/java\/|stubs\/)?([^ ]*) .*/\2/' | sort -u > /tmp/mx-${B:-target-http}-err.txt
sort -u keep-out.txt > /tmp/mx-${B:-target-http}-ko.txt
comm -23 /tmp/mx-${B:-target-http}-ko.txt /tmp/mx-${B:-target-http}-err.txt > /tmp/mx-${B:-target-http}-cand.txt     # kept out, no own errors
comm -12 /tmp/mx-${B:-target-http}-ko.txt /tmp/mx-${B:-target-http}-err.txt > /tmp/mx-${B:-target-http}-keep.txt     # kept out, with errors
echo "candidates: $(wc -l < /tmp/mx-${B:-target-http}-cand.txt)"
for round in $(seq 1 12); do
  mvn -B -q -o -Dbuild.dir=${B:-target-http} -Dkeep.out=/tmp/mx-${B:-target-http}-keep.txt compile > /tmp/mx.log 2>&1
  bad=$(grep -E "ERROR.*src-java.*\.(java|kt)" /tmp/mx.log | sed 's/.*src-java.//' | sed -E 's/(\.java|\.kt).*/\1/' | sort -u)
  [ -z "$bad" ] && { echo "round $round: compiles"; break; }
  n=0; for f in $bad; do if grep -qx "$f" /tmp/mx-${B:-target-http}-cand.txt; then echo "$f" >> /tmp/mx-${B:-target-http}-keep.txt; sed -i "\#^$f\$#d" /tmp/mx-${B:-target-http}-cand.txt; n=$((n+1)); fi; done
  echo "round $round: put back $n"
  [ $n -eq 0 ] && { echo "$bad" >> /tmp/mx-${B:-target-http}-keep.txt; echo "put back non-candidates: $(echo $bad | wc -w)"; }
done
echo "compiling set: $(wc -l < /tmp/mx-${B:-target-http}-cand.txt)"
