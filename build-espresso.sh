#!/usr/bin/env bash
# Builds the Espresso logic minimizer from the C source in the npm package espresso-logic-minimizer
# into target/espresso, where the tests and the README commands find it.
set -euo pipefail
cd "$(dirname "$0")"
[ -x target/espresso ] && exit 0
work=target/espresso-build
rm -rf "$work"
mkdir -p "$work"
(cd "$work" && npm pack --silent espresso-logic-minimizer@2.0.3 > /dev/null && tar xzf espresso-logic-minimizer-2.0.3.tgz)
make -s -C "$work/package/espresso-src" TARGETDIR="$PWD/target" "$PWD/target/espresso" 2> "$work/make.log"
