#!/usr/bin/env bash
# Compiles the whole tree, spedionapp included (profile whole-tree), and prints the number of compile errors
# per folder (two levels below the source root's package prefix), then the total.
cd "$(dirname "$0")/.."
log=target/whole-tree.log
mkdir -p target
mvn -B -q -Pwhole-tree compile > "$log" 2>&1
grep -E '^\[ERROR\] /.*\.java:\[' "$log" | sort -u | sed -E 's|^\[ERROR\] .*/src/main/java/||; s|^\[ERROR\] .*/stubs/|stubs/|; s|/[^/]*\.java:.*||' \
    | sed -E 's|^(de/obvitix/mobile/android/spedionapp/[^/]+(/[^/]+)?).*|\1|; s|^(de/obvitix/mobile/[^/]+/[^/]+).*|\1|; s|^(app/maps/[^/]+).*|\1|; s|^(com/pritalia/[^/]+).*|\1|' \
    | sort | uniq -c | sort -rn
echo "total: $(grep -E '^\[ERROR\] /.*\.java:\[' "$log" | sort -u | wc -l) errors (full log: $log)"
