#!/usr/bin/env bash
# Generates TestNG tests for the sample project shop/ as the plug-in's wizards do, with Eclipse's
# part (the bundle context, the parsed units) done by GenerateExample. Output: target/example/shop.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/example
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=$out/classpath.txt
rm -rf $out/shop $out/classes
mkdir -p $out/shop/src $out/classes
cp -r 003_uat/example/shop/src/main $out/shop/src/
# the test project as Init leaves it: the shipped settings under src/test
cp -r 003_uat/resource $out/shop/src/test
cp=target/classes:$(cat $out/classpath.txt)
javac -nowarn -d $out/classes -cp "$cp" 003_uat/example/GenerateExample.java
java -cp "$out/classes:$cp" GenerateExample $out/shop
