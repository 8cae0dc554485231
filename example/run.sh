#!/usr/bin/env bash
# Runs the example test project as a test author runs it: the runtime's settings beside the sources
# (src/test) and the classes (out/bin), the test class compiled into out/bin, TestNG started from
# this folder. Needs the runtime's classes: run `mvn -B -q -DskipTests package` in the repository first.
set -euo pipefail
cd "$(dirname "$0")"
ROOT=..

# the runtime's classes (with the server stand-ins) and the libraries it runs with
mkdir -p out/bin
mvn_out=$(mvn -B -q -f "$ROOT/pom.xml" dependency:build-classpath -Dmdep.includeScope=runtime \
	-Dmdep.outputFile="$PWD/out/classpath.txt" 2>&1) || { echo "$mvn_out"; exit 1; }
CP="out/bin:$ROOT/target/classes:$(cat out/classpath.txt)"

# the shipped settings in src/test; the non-Java files of src/test beside the classes
cp -r "$ROOT/003_uat/resource/." src/test/
(cd src/test && find . -type f ! -name '*.java' -exec cp --parents {} ../../out/bin/ \;)
javac -nowarn -encoding UTF-8 -d out/bin -cp "$CP" $(find src/test -name '*.java')

java -cp "$CP" org.testng.TestNG -verbose 2 -d out/test-output \
	-testclass com.galnovex.example.AccountTest
